package com.obtevia.user.im.model;

/**
 * Payload of the "please confirm the order finished" card: the trade it asks about and its state
 * (5 and above: finished).
 */
public class InviteSureFinishCardBean {
    private String tradeId;
    private int state;

    public String getTradeId() {
        return tradeId;
    }

    public int getState() {
        return state;
    }

    /**
     * state is the only field writable after parsing, e.g. set to 5 once finished.
     */
    public void setState(int state) {
        this.state = state;
    }
}
