package cn.brimetec.chat.kit;

import cn.wildfirechat.remote.ChatManager;

/** The IM client the kit started; set by WfcUIKit.init. */
public class ChatManagerHolder {
    /**
     * A static field: null until assigned, one client shared by the process.
     */
    public static ChatManager gChatManager;
}
