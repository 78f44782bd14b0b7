/*
 * Holds one recommendId string with a plain getter and setter; it is null until set.
 */
package com.obtevia.user.bean;

public class RecommendIdBean {

    private String recommendId;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }
}
