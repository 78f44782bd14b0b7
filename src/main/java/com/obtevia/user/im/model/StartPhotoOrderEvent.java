/*
 * Event object carrying a trade id and an int tag that selects one of three timer actions, named
 * by the static constants 1, 2 and 3.
 */
package com.obtevia.user.im.model;

public class StartPhotoOrderEvent {

    private String tradeId;
    /**
     * Starts at 0, which matches none of the three constants, so an event made with the no-arg
     * constructor carries no action until setTag runs.
     */
    private int tag = 0;
    public static int TAG_SHOW_TIME = 1;//显示计时
    public static int TAG_SHOW_TIME_AND_CHANGE_STATE = 2;//显示计时
    public static int TAG_CANCEL_TIME = 3;//取消计时


    public StartPhotoOrderEvent(String tradeId, int tag) {
        this.tradeId = tradeId;
        this.tag = tag;
    }

    public StartPhotoOrderEvent() {
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "StartPhotoOrderEvent{" +
                "tradeId='" + tradeId + '\'' +
                ", tag=" + tag +
                '}';
    }
}
