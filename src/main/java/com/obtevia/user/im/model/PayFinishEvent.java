package com.obtevia.user.im.model;

/**
 * EventBus event: the order with this trade id was paid.
 */
public class PayFinishEvent {
    private final String tradeId;

    public PayFinishEvent(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
