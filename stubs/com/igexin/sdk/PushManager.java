// Stand-in for the Getui push SDK (com.igexin.sdk, not served). The push service is kept in memory: it
// keeps the alias bound to this client and the click feedback it is sent, and answers alias commands as
// the SDK does, with their result (10010 bind, 10011 unbind, code "0") delivered to the app's
// GTIntentService. Messages reach the app only when a run hands them over through the hand* methods,
// which start the app's GTIntentService declared in the manifest, as the SDK does. Nothing is sent or
// delivered before initialize(), which the app calls only once the user has agreed to the privacy terms.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String boundAlias;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the core service (the app's renamed PushService if it declares one). */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        Class<?> core = declaredService(PushService.class);
        if (core != null) {
            this.context.startService(new Intent(this.context, core));
        }
    }

    /** Keeps the feedback (the user's action on a push task's message). */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        // The feedback is only kept in memory, never sent; the SDK reports it to the push server.
        feedback.add(taskId + "/" + messageId + ":" + actionId);
        return true;
    }

    /** Binds this client to the alias; the result reaches the app's GTIntentService. */
    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        if (this.context == null) {
            return false;
        }
        // sn is ignored, and success is handed back at once with code "0", where the SDK waits for
        // the server's answer.
        boundAlias = alias;
        return handCommandResult(BindAliasCmdMessage.ACTION, "0");
    }

    /** Unbinds the alias (from this client alone, or from all its clients: here the one client). */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (this.context == null) {
            return false;
        }
        if (alias != null && alias.equals(boundAlias)) {
            boundAlias = null;
        }
        return handCommandResult(UnBindAliasCmdMessage.ACTION, "0");
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return unBindAlias(context, alias, isSelf, null);
    }

    /** A run hands a pass-through message (the payload bytes) to the app. */
    public boolean handMessage(byte[] payload) {
        return deliver(GTIntentService.KIND_MESSAGE, new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    /** A run hands the result of a command (10010 bind alias, 10011 unbind alias) to the app. */
    public boolean handCommandResult(int action, String code) {
        return deliver(GTIntentService.KIND_COMMAND, new Intent()
                .putExtra(GTIntentService.EXTRA_ACTION, action).putExtra(GTIntentService.EXTRA_CODE, code));
    }

    /** A run reports that the user tapped a notification the channel showed. */
    public boolean handNotificationClicked(String taskId, String messageId) {
        return deliver(GTIntentService.KIND_CLICKED, new Intent()
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId).putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId));
    }

    private boolean deliver(String kind, Intent intent) {
        Class<?> target = context == null ? null : declaredService(GTIntentService.class);
        if (target == null) {
            Log.i(TAG, "not delivered: " + (context == null ? "not initialized" : "no GTIntentService declared"));
            return false;
        }
        context.startService(intent.setClass(context, target).putExtra(GTIntentService.EXTRA_KIND, kind));
        return true;
    }

    /** The first service in the app's manifest that is a subclass of base. */
    private Class<?> declaredService(Class<?> base) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services != null) {
                for (ServiceInfo info : services) {
                    try {
                        Class<?> cls = Class.forName(info.name);
                        if (base.isAssignableFrom(cls) && cls != base) {
                            return cls;
                        }
                    } catch (ClassNotFoundException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
