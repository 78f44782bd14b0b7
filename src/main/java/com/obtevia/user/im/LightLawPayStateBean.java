/*
 * Persists a trade id with one boolean flag through LitePal; the constructor sets both at once,
 * and the accessors read or replace them afterward.
 */
package com.obtevia.user.im;

import org.litepal.crud.LitePalSupport;

public class LightLawPayStateBean extends LitePalSupport {
    //对象字段全部存入数据库
    public LightLawPayStateBean(String tradeId,boolean isPayed) {
        this.tradeId = tradeId;
        this.isPayed = isPayed;
    }

    /**
     * The empty-string default lasts only until the constructor runs, because the constructor
     * always assigns the passed value, null included.
     */
    private String tradeId="";
    private boolean isPayed;//是否支付中

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }

}
