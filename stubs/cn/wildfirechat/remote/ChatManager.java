// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.remote;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wildfirechat.client.ConnectionStatus;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.MessagePayload;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.UnknownMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.message.core.PersistFlag;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UnreadCount;
import cn.wildfirechat.model.UserInfo;

/**
 * The client, with an in-memory server behind it. Messages are kept as payloads, both on this
 * device (the local store) and on the server, and decoded through the registered content classes
 * whenever they are read. Listeners are called on the main thread.
 */
public class ChatManager {
    /** Error code handed to callbacks when the client is not connected. */
    public static final int ERROR_NOT_CONNECTED = -1;

    /**
     * The line light-law conversations live on. The app opens them as line 30 and also names them
     * by line 0 with isLightLaw 1 (UpdateMsg.clearAllIMMessagesCache), so both mean this line.
     */
    private static final int LIGHT_LAW_LINE = 30;

    private static final ChatManager INSTANCE = new ChatManager();

    private Context context;
    private boolean serviceConnected;
    private int connectionStatus = ConnectionStatus.ConnectionStatusUnconnected;
    private String userId;

    private final Map<Integer, Class<? extends MessageContent>> contentClasses = new HashMap<>();

    // local store: messageId -> message, in the order stored
    private final LinkedHashMap<Long, Stored> localMessages = new LinkedHashMap<>();
    private final LinkedHashMap<Conversation, ConversationState> conversations = new LinkedHashMap<>();
    private long lastMessageId;
    // server store, per conversation, in the order accepted
    private final Map<Conversation, List<Stored>> serverMessages = new HashMap<>();
    private long lastMessageUid;

    private final List<OnConnectionStatusChangeListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<OnSendMessageListener> sendListeners = new CopyOnWriteArrayList<>();
    private final List<IMServiceStatusListener> serviceListeners = new CopyOnWriteArrayList<>();

    private static final class Stored {
        long messageId;
        Conversation conversation;
        String sender;
        MessageDirection direction;
        MessageStatus status;
        long messageUid;
        long serverTime;
        int fromUserType;
        MessagePayload payload;

        Stored copy() {
            Stored s = new Stored();
            s.messageId = messageId;
            s.conversation = conversation;
            s.sender = sender;
            s.direction = direction;
            s.status = status;
            s.messageUid = messageUid;
            s.serverTime = serverTime;
            s.fromUserType = fromUserType;
            s.payload = payload.copy();
            return s;
        }
    }

    private static final class ConversationState {
        int unread;
    }

    private ChatManager() {
        registerMessageContent(TextMessageContent.class);
        registerMessageContent(ImageMessageContent.class);
        registerMessageContent(FileMessageContent.class);
        registerMessageContent(VideoMessageContent.class);
        registerMessageContent(StickerMessageContent.class);
    }

    public static ChatManager Instance() {
        return INSTANCE;
    }

    /**
     * Starts the client's IM service for this app, talking to the IM server at imServerHost. An
     * application other than the one of an earlier init is a new process: the client starts again
     * from nothing (the server keeps what it holds).
     */
    public synchronized void init(Context context, String imServerHost) {
        Context app = context.getApplicationContext();
        if (this.context != null && this.context != app) {
            serviceConnected = false;
            connectionStatus = ConnectionStatus.ConnectionStatusUnconnected;
            userId = null;
            localMessages.clear();
            conversations.clear();
            connectionListeners.clear();
            receiveListeners.clear();
            sendListeners.clear();
            serviceListeners.clear();
        }
        this.context = app;
        if (!serviceConnected) {
            serviceConnected = true;
            for (IMServiceStatusListener l : serviceListeners) {
                onMain(l::onServiceConnected);
            }
        }
    }

    public boolean isIMServiceConnected() {
        return serviceConnected;
    }

    // ---- connection ----

    /**
     * Connects as userId with the IM token the app server issued. Reports Connecting, then
     * Connected, or TokenIncorrect for a blank user or token. Returns false when the IM service is
     * not started (init not called).
     */
    public boolean connect(String userId, String token) {
        if (!serviceConnected) {
            return false;
        }
        synchronized (this) {
            this.userId = userId;
        }
        setConnectionStatus(ConnectionStatus.ConnectionStatusConnecting);
        if (userId == null || userId.trim().isEmpty() || token == null || token.trim().isEmpty()) {
            setConnectionStatus(ConnectionStatus.ConnectionStatusTokenIncorrect);
        } else {
            setConnectionStatus(ConnectionStatus.ConnectionStatusConnected);
        }
        return true;
    }

    /** Logs out; with clearSession the local messages and conversations of this device are dropped. */
    public void disconnect(boolean disablePush, boolean clearSession) {
        // In this stub disablePush is ignored. The real client uses it to stop push delivery to
        // this device after logout.
        synchronized (this) {
            if (clearSession) {
                localMessages.clear();
                conversations.clear();
                userId = null;
            }
        }
        setConnectionStatus(ConnectionStatus.ConnectionStatusLogout);
    }

    public synchronized int getConnectionStatus() {
        return connectionStatus;
    }

    private void setConnectionStatus(int status) {
        synchronized (this) {
            if (connectionStatus == status) {
                return;
            }
            connectionStatus = status;
        }
        for (OnConnectionStatusChangeListener l : connectionListeners) {
            onMain(() -> l.onConnectionStatusChange(status));
        }
    }

    /** The device's push token and push service type (the app's OS/vendor code); no push server here keeps them. */
    public void setDeviceToken(String token, int pushType) {
    }

    /** The server keeps no profiles here: a user is named by their id. */
    public UserInfo getUserInfo(String uid, boolean refresh) {
        UserInfo info = new UserInfo(uid);
        info.name = uid;
        info.displayName = uid;
        return info;
    }

    // ---- listeners ----

    public void addOnConnectionStatusChangeListener(OnConnectionStatusChangeListener l) {
        connectionListeners.add(l);
    }

    public void removeOnConnectionStatusChangeListener(OnConnectionStatusChangeListener l) {
        connectionListeners.remove(l);
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener l) {
        receiveListeners.add(l);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener l) {
        receiveListeners.remove(l);
    }

    public void addOnSendMessageListener(OnSendMessageListener l) {
        sendListeners.add(l);
    }

    public void removeOnSendMessageListener(OnSendMessageListener l) {
        sendListeners.remove(l);
    }

    public void addIMServiceStatusListener(IMServiceStatusListener l) {
        serviceListeners.add(l);
    }

    public void removeIMServiceStatusListener(IMServiceStatusListener l) {
        serviceListeners.remove(l);
    }

    // ---- contents ----

    /** Makes payloads of the class's @ContentTag type decode to instances of the class. */
    public synchronized void registerMessageContent(Class<? extends MessageContent> clazz) {
        ContentTag tag = clazz.getAnnotation(ContentTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @ContentTag");
        }
        try {
            clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(clazz.getName() + " has no no-argument constructor");
        }
        contentClasses.put(tag.type(), clazz);
    }

    private MessagePayload encode(MessageContent content) {
        MessagePayload payload = content.encode();
        payload.contentType = content.getMessageContentType();
        if (payload.extra == null) {
            payload.extra = content.extra;
        }
        return payload.copy();
    }

    private synchronized MessageContent decode(MessagePayload stored) {
        MessagePayload payload = stored.copy();
        Class<? extends MessageContent> clazz = contentClasses.get(payload.contentType);
        MessageContent content;
        try {
            if (clazz == null) {
                throw new ReflectiveOperationException("unregistered type " + payload.contentType);
            }
            java.lang.reflect.Constructor<? extends MessageContent> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            content = c.newInstance();
            content.decode(payload);
        } catch (ReflectiveOperationException | RuntimeException e) {
            content = new UnknownMessageContent();
            content.decode(payload);
        }
        content.extra = payload.extra;
        return content;
    }

    private Message toMessage(Stored s) {
        Message m = new Message();
        m.messageId = s.messageId;
        m.conversation = s.conversation;
        m.sender = s.sender;
        m.direction = s.direction;
        m.status = s.status;
        m.messageUid = s.messageUid;
        m.serverTime = s.serverTime;
        m.fromUserType = s.fromUserType;
        m.content = decode(s.payload);
        return m;
    }

    /** The conversation as the stores key it: a light-law one on its line, flagged. */
    private static Conversation key(Conversation c) {
        Conversation k = new Conversation(c.type, c.target, c.isLightLaw == 1 ? LIGHT_LAW_LINE : c.line);
        k.isLightLaw = k.line == LIGHT_LAW_LINE ? 1 : 0;
        return k;
    }

    private static boolean persisted(MessageContent content) {
        PersistFlag flag = content.getPersistFlag();
        return flag == PersistFlag.Persist || flag == PersistFlag.Persist_And_Count;
    }

    // ---- sending and receiving ----

    /**
     * Stores the message on this device, hands it to the server, then delivers it to the receive
     * listeners as the server delivers it to the conversation. Fails with ERROR_NOT_CONNECTED
     * while not connected (the message stays stored as Send_Failure).
     */
    public void sendMessage(Message message, SendMessageCallback callback) {
        boolean persist = persisted(message.content);
        Stored s;
        synchronized (this) {
            message.sender = userId;
            message.direction = MessageDirection.Send;
            message.status = MessageStatus.Sending;
            message.serverTime = System.currentTimeMillis();
            if (persist) {
                message.messageId = ++lastMessageId;
            }
            s = store(message, persist);
        }
        final long savedTime = message.serverTime;
        if (callback != null) {
            onMain(() -> callback.onPrepare(message.messageId, savedTime));
        }
        for (OnSendMessageListener l : sendListeners) {
            onMain(() -> l.onSendPrepare(message, savedTime));
        }
        if (getConnectionStatus() != ConnectionStatus.ConnectionStatusConnected) {
            synchronized (this) {
                message.status = MessageStatus.Send_Failure;
                s.status = MessageStatus.Send_Failure;
            }
            if (callback != null) {
                onMain(() -> callback.onFail(ERROR_NOT_CONNECTED));
            }
            for (OnSendMessageListener l : sendListeners) {
                onMain(() -> l.onSendFail(message, ERROR_NOT_CONNECTED));
            }
            return;
        }
        if (message.content instanceof MediaMessageContent) {
            MediaMessageContent media = (MediaMessageContent) message.content;
            if (media.remoteUrl == null && media.localPath != null) {
                // the in-memory server keeps the file where it is
                media.remoteUrl = Uri.fromFile(new File(media.localPath)).toString();
                synchronized (this) {
                    s.payload = encode(message.content);
                }
            }
        }
        Stored onServer;
        synchronized (this) {
            message.messageUid = ++lastMessageUid;
            message.serverTime = System.currentTimeMillis();
            message.status = MessageStatus.Sent;
            s.messageUid = message.messageUid;
            s.serverTime = message.serverTime;
            s.status = MessageStatus.Sent;
            onServer = s.copy();
            if (persist) {
                serverMessages.computeIfAbsent(onServer.conversation, k -> new ArrayList<>()).add(onServer);
            }
        }
        if (callback != null) {
            onMain(() -> callback.onSuccess(message.messageUid, message.serverTime));
        }
        for (OnSendMessageListener l : sendListeners) {
            onMain(() -> l.onSendSuccess(message));
        }
        deliver(toMessage(onServer));
    }

    /**
     * The server pushing a message from another user to this client: it is stored (when its content
     * is persisted), counted as unread (Persist_And_Count) and delivered to the receive listeners.
     * Returns the message as stored.
     */
    public Message receiveMessage(Message message) {
        boolean persist = persisted(message.content);
        Stored s;
        synchronized (this) {
            message.direction = MessageDirection.Receive;
            message.status = MessageStatus.Unread;
            if (message.messageUid == 0) {
                message.messageUid = ++lastMessageUid;
            }
            if (message.serverTime == 0) {
                message.serverTime = System.currentTimeMillis();
            }
            if (persist) {
                message.messageId = ++lastMessageId;
            }
            s = store(message, persist);
            if (persist) {
                serverMessages.computeIfAbsent(s.conversation, k -> new ArrayList<>()).add(s.copy());
                if (message.content.getPersistFlag() == PersistFlag.Persist_And_Count) {
                    conversations.get(s.conversation).unread++;
                }
            }
        }
        Message delivered = toMessage(s);
        deliver(delivered);
        return delivered;
    }

    private Stored store(Message message, boolean persist) {
        Stored s = new Stored();
        s.messageId = message.messageId;
        s.conversation = key(message.conversation);
        s.sender = message.sender;
        s.direction = message.direction;
        s.status = message.status;
        s.messageUid = message.messageUid;
        s.serverTime = message.serverTime;
        s.fromUserType = message.fromUserType;
        s.payload = encode(message.content);
        if (persist) {
            localMessages.put(s.messageId, s);
            if (!conversations.containsKey(s.conversation)) {
                conversations.put(s.conversation, new ConversationState());
            }
        }
        return s;
    }

    private void deliver(Message message) {
        List<Message> list = new ArrayList<>();
        list.add(message);
        for (OnReceiveMessageListener l : receiveListeners) {
            onMain(() -> l.onReceiveMessage(list, false));
        }
    }

    // ---- reading and changing stored messages ----

    /** What this device knows of the conversation, or null when it holds no such conversation. */
    public synchronized ConversationInfo getConversation(Conversation asked) {
        Conversation conversation = key(asked);
        ConversationState state = conversations.get(conversation);
        if (state == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.conversation = key(conversation);
        Stored last = null;
        for (Stored s : localMessages.values()) {
            if (s.conversation.equals(conversation)) {
                last = s;
            }
        }
        info.lastMessage = last == null ? null : toMessage(last);
        info.unreadCount = new UnreadCount(state.unread);
        return info;
    }

    /**
     * Up to count stored messages of the conversation, oldest first: those before (or after) the
     * message fromIndex; fromIndex 0 with before starts from the newest. withUser, when given,
     * keeps only messages that user sent.
     */
    public synchronized List<Message> getMessages(Conversation asked, long fromIndex, boolean before, int count, String withUser) {
        Conversation conversation = key(asked);
        List<Stored> matched = new ArrayList<>();
        for (Stored s : localMessages.values()) {
            if (!s.conversation.equals(conversation)) continue;
            if (withUser != null && !withUser.equals(s.sender)) continue;
            if (before ? (fromIndex == 0 || s.messageId < fromIndex) : s.messageId > fromIndex) {
                matched.add(s);
            }
        }
        List<Stored> window = before
            ? matched.subList(Math.max(0, matched.size() - count), matched.size())
            : matched.subList(0, Math.min(count, matched.size()));
        List<Message> result = new ArrayList<>();
        for (Stored s : window) {
            result.add(toMessage(s));
        }
        return result;
    }

    /**
     * Up to count messages of the conversation held by the server, oldest first, before the one
     * with beforeMessageUid (0: from the newest), of the given content types (null or empty: any).
     * Fails with ERROR_NOT_CONNECTED while not connected.
     */
    public void getRemoteMessages(Conversation conversation, List<Integer> contentTypes, long beforeMessageUid, int count, GetRemoteMessageCallback callback) {
        if (getConnectionStatus() != ConnectionStatus.ConnectionStatusConnected) {
            onMain(() -> callback.onFail(ERROR_NOT_CONNECTED));
            return;
        }
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Stored> all = serverMessages.get(key(conversation));
            List<Stored> matched = new ArrayList<>();
            if (all != null) {
                for (Stored s : all) {
                    if (beforeMessageUid != 0 && s.messageUid >= beforeMessageUid) continue;
                    if (contentTypes != null && !contentTypes.isEmpty() && !contentTypes.contains(s.payload.contentType)) continue;
                    matched.add(s);
                }
            }
            for (Stored s : matched.subList(Math.max(0, matched.size() - count), matched.size())) {
                Message m = toMessage(s);
                m.messageId = 0;
                result.add(m);
            }
        }
        onMain(() -> callback.onSuccess(result));
    }

    public synchronized Message getMessage(long messageId) {
        Stored s = localMessages.get(messageId);
        return s == null ? null : toMessage(s);
    }

    /** Stores the content anew for the message messageId; false when there is no such message. */
    public synchronized boolean updateMessage(long messageId, MessageContent content) {
        Stored s = localMessages.get(messageId);
        if (s == null) {
            return false;
        }
        s.payload = encode(content);
        return true;
    }

    /** Drops this device's messages of the conversation; the server keeps its copies. */
    public synchronized void clearMessages(Conversation asked) {
        Conversation conversation = key(asked);
        localMessages.values().removeIf(s -> s.conversation.equals(conversation));
        ConversationState state = conversations.get(conversation);
        if (state != null) {
            state.unread = 0;
        }
    }

    private static void onMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
