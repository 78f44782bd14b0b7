package com.obtevia.user.im.model;

/**
 * EventBus event: the light-law order with this trade id was finished.
 */
public class LightOrderFinishEvent {
    private final String tradeId;

    /**
     * Set once; the event carries only the order's id, not its final state.
     */
    public LightOrderFinishEvent(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
