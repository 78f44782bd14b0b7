// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the service the app extends to receive
// what the push channel delivers. PushManager starts it with an intent naming the kind of delivery; it
// turns the intent back into the SDK's message and calls the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_KIND = "com.igexin.sdk.kind";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";
    static final String EXTRA_ACTION = "com.igexin.sdk.action";
    static final String EXTRA_CODE = "com.igexin.sdk.code";
    static final String EXTRA_TASK_ID = "com.igexin.sdk.taskId";
    static final String EXTRA_MESSAGE_ID = "com.igexin.sdk.messageId";

    static final String KIND_MESSAGE = "message";
    static final String KIND_COMMAND = "command";
    static final String KIND_CLICKED = "clicked";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only three kinds of delivery reach a callback here (pass-through message, command result and
     * notification click), so this stub never calls onReceiveServicePid, onReceiveClientId,
     * onReceiveOnlineState or onNotificationMessageArrived, which the Getui SDK does call; an
     * intent with no kind or an unknown kind only stops the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String kind = intent == null ? null : intent.getStringExtra(EXTRA_KIND);
        if (kind != null) {
            switch (kind) {
                case KIND_MESSAGE:
                    onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                    break;
                case KIND_COMMAND:
                    onReceiveCommandResult(this, commandOf(intent.getIntExtra(EXTRA_ACTION, 0), intent.getStringExtra(EXTRA_CODE)));
                    break;
                case KIND_CLICKED:
                    onNotificationMessageClicked(this, notificationOf(intent));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static GTCmdMessage commandOf(int action, String code) {
        if (action == BindAliasCmdMessage.ACTION) {
            return new BindAliasCmdMessage(code);
        }
        if (action == UnBindAliasCmdMessage.ACTION) {
            return new UnBindAliasCmdMessage(code);
        }
        return new GTCmdMessage(action);
    }

    private static GTNotificationMessage notificationOf(Intent intent) {
        return new GTNotificationMessage(intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_MESSAGE_ID));
    }

    public abstract void onReceiveServicePid(android.content.Context context, int pid);

    public abstract void onReceiveClientId(android.content.Context context, String clientid);

    public abstract void onReceiveMessageData(android.content.Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(android.content.Context context, boolean online);

    public abstract void onReceiveCommandResult(android.content.Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(android.content.Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(android.content.Context context, GTNotificationMessage msg);
}
