package cn.brimetec.chat.kit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.PersistFlag;
import cn.wildfirechat.model.Conversation;

/**
 * The chat's system notifications: one per conversation, showing the latest received message and
 * how many arrived since the notifications were last cleared.
 */
public class WfcNotificationManager {
    private static final String CHANNEL_ID = "wfc_notification";
    private static WfcNotificationManager notificationManager;

    // conversation -> [notification id, messages counted]
    private final Map<Conversation, int[]> notified = new LinkedHashMap<>();
    private int nextId = 1;

    private WfcNotificationManager() {
    }

    public static synchronized WfcNotificationManager getInstance() {
        if (notificationManager == null) {
            notificationManager = new WfcNotificationManager();
        }
        return notificationManager;
    }

    /** Posts a notification for each received message that counts as unread. */
    public synchronized void handleReceiveMessage(Context context, List<Message> messages) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (Message message : messages) {
            if (message.direction != MessageDirection.Receive || message.content == null
                || message.content.getPersistFlag() != PersistFlag.Persist_And_Count) {
                continue;
            }
            int[] entry = notified.get(message.conversation);
            if (entry == null) {
                entry = new int[]{nextId++, 0};
                notified.put(message.conversation, entry);
            }
            entry[1]++;
            String title = entry[1] > 1 ? message.sender + " (" + entry[1] + ")" : message.sender;
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.digest())
                .setWhen(message.serverTime)
                .setAutoCancel(true);
            manager.notify(entry[0], builder.build());
        }
    }

    public synchronized void clearAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int[] entry : new ArrayList<>(notified.values())) {
            manager.cancel(entry[0]);
        }
        notified.clear();
    }
}
