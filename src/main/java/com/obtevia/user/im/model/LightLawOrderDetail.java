package com.obtevia.user.im.model;

/**
 * A light-law order as /api/light/iMTradeInfo gives it: its state and type, the serving lawyer,
 * the service's end (timeout, epoch milliseconds) and, in extra, the progress state of its
 * documents.
 */
public class LightLawOrderDetail {
    private String tradeId;
    private long serviceUserId;
    private String serviceUserIcon;
    private int state;
    private int type;
    /**
     * Epoch milliseconds: compare it with System.currentTimeMillis(), not with a count of seconds.
     */
    private long timeout;
    private Extra extra;

    public String getTradeId() {
        return tradeId;
    }

    public long getServiceUserId() {
        return serviceUserId;
    }

    public String getServiceUserIcon() {
        return serviceUserIcon;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Null when the reply has no extra object, so check it before reading its state.
     */
    public Extra getExtra() {
        return extra;
    }

    /**
     * Static, so a JSON library can build it without an outer LightLawOrderDetail instance.
     */
    public static class Extra {
        private int state;

        public int getState() {
            return state;
        }
    }
}
