package com.obtevia.user.im.model;

/**
 * EventBus event: the light-law order with this trade id was paid.
 */
public class LightLawPayFinishEvent {
    private final String tradeId;

    /**
     * Set once; subscribers get the paid order's id, not its new state.
     */
    public LightLawPayFinishEvent(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
