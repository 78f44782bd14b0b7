package com.obtevia.user.im.model;

/**
 * EventBus event: the progress state of a light-law order changed (the same state values as the
 * trade info's extra.state).
 */
public class LightFileStateEvent {
    private final int state;

    /**
     * Carries only the new state, not which order it belongs to.
     */
    public LightFileStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
