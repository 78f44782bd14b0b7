/*
 * Order card payload: the trade, its kind (text or phone, quick or dedicated question), content,
 * category, city, user money and release time.
 */
package com.obtevia.user.im.model;

/**
 * Payload of an order card message (OrderCardMessageContent); field names are the JSON keys.
 */
public class OrderCardBean {

    private String tradeId;
    private int type;//1、图文 2、电话
    private int questionType;//1、快问 2、专问
    /**
     * This is the only field with a setter, so a caller can change the card's state after it is
     * built.
     */
    private int state;
    private boolean assign;//重新分配
    private String content;
    private String category;
    private String city;
    /**
     * The amount is kept as the text the JSON holds; nothing here parses it as a number.
     */
    private String userMoney;
    private long timeOut;//订单释放时间，毫秒

    public String getTradeId() {
        return tradeId;
    }

    public int getType() {
        return type;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isAssign() {
        return assign;
    }

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public long getTimeOut() {
        return timeOut;
    }
}
