package com.obtevia.user.im.model;

/**
 * An order of a conversation's group as /api/lawyer/getTradeInfoByGroupIdList lists it: type 1
 * text, 2 phone; state 3 waiting for service, 4 serving, 5 and above finished.
 */
public class OrderDetail {
    private String tradeId;
    /**
     * 5 and every value above it mean finished, so test with >= 5. A value of 3 or 4 means the
     * order is still open.
     */
    private int state;
    private int type;
    /**
     * A long, unlike the int categoryId and cityId.
     */
    private long lawyerId;
    private int categoryId;
    private int cityId;
    private String category;

    public String getTradeId() {
        return tradeId;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public long getLawyerId() {
        return lawyerId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCategory() {
        return category;
    }
}
