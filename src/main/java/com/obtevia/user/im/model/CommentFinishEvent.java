package com.obtevia.user.im.model;

/**
 * EventBus event: the order with this trade id was commented on.
 */
public class CommentFinishEvent {
    private final String tradeId;

    /**
     * tradeId is fixed at construction, so one event can reach many subscribers unchanged.
     */
    public CommentFinishEvent(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
