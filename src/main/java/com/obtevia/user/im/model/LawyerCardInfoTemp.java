/*
 * Holds an int lawyer id and a string whose field name begins with get, which is why its accessors
 * are named getGetLawyerCardInfo and setGetLawyerCardInfo.
 */
package com.obtevia.user.im.model;

public class LawyerCardInfoTemp {

    private int lawyerId;
    private String getLawyerCardInfo;

    public int getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getGetLawyerCardInfo() {
        return getLawyerCardInfo;
    }

    public void setGetLawyerCardInfo(String getLawyerCardInfo) {
        this.getLawyerCardInfo = getLawyerCardInfo;
    }
}
