/*
 * Payment card payload: title, price text, service length, pay deadline, type, trade id and a list
 * of picture-with-text entries.
 */
package com.obtevia.user.im.model;

import java.util.List;

/**
 * Payload of a payment card message (OrderPayCardMessageContent); field names are the JSON keys.
 */
public class OrderPayBean {

    private String title;
    /**
     * The price is text as sent, not a number.
     */
    private String price;
    private int serviceTime;//秒
    private long outTime;//放弃支付时间，毫秒
    private int type;//1、图文 2、电话
    private String tradeId;
    /**
     * Each entry pairs a picture with its content text; nothing here checks the entries or their
     * order.
     */
    private List<ContentListBean> contentList;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public int getType() {
        return type;
    }

    /**
     * tradeId is the only field a caller can set after parsing.
     */
    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public static class ContentListBean {
        private String picture;
        private String content;

        public String getPicture() {
            return picture;
        }

        public String getContent() {
            return content;
        }
    }
}
