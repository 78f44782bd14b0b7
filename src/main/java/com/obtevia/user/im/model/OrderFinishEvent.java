package com.obtevia.user.im.model;

/**
 * EventBus event: the normal (instant-consult) order with this trade id was finished.
 */
public class OrderFinishEvent {
    private final String tradeId;

    public OrderFinishEvent(String tradeId) {
        // Set once; only instant-consult orders use this event, and light-law orders have their
        // own.
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
