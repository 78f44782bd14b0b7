package cn.brimetec.chat.kit.conversation.message.model;

/**
 * Answer of the light-law explanation request: state 0 means no lawyer is online, tel is the
 * support number offered instead.
 */
public class AnswerBean {
    /**
     * Only getters exist: state stays 0 and tel stays null unless filled from outside.
     */
    private int state;
    private String tel;

    public int getState() {
        return state;
    }

    public String getTel() {
        return tel;
    }
}
