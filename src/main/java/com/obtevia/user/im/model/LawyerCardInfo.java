/*
 * Carries one lawyer's profile card as plain fields: identity, location, several boolean flags,
 * string-valued counts and rates, contact details, and nested lists of categories and services.
 * Nothing is computed here. Each getter returns the stored value or reference unchanged, and each
 * setter replaces it without checks. The two nested static classes each describe one list entry,
 * and the card's toString prints those lists through the entries' own toString.
 */
package com.obtevia.user.im.model;

import java.util.List;

public class LawyerCardInfo {

    /**
     * Stored as a long here, while LawyerCardInfoTemp keeps its lawyer id as an int, so copying a
     * value from this class into that one needs an explicit narrowing cast.
     */
    private long lawyerId;
    private String onlyName;
    private String appellation;
    private boolean vip;
    private int year;
    private String headImage;
    private String lawyerHomeUrl;
    /**
     * Boolean fields whose names begin with is get accessors named isIsX and setIsX. Under
     * JavaBeans rules this keeps the property name equal to the field name, such as isCollect.
     * Renaming an accessor changes the property name that reflective mappers match.
     */
    private boolean isCollect;
    private int provinceId;
    private String province;
    private int cityId;
    private String city;
    private String mobilePhone;
    /**
     * These four is-prefixed booleans default to false until set and use the same accessor naming
     * as isCollect.
     */
    private boolean isDuty;
    private boolean isPractice;
    private boolean isMobilePhone;
    private boolean isRealName;
    private String lawyerDuty;
    /**
     * These three values are held as strings, so whatever text arrives is kept as it is, with no
     * parsing or range check.
     */
    private String goodCommentRate;
    private String helpCount;
    private String responseTime;
    private String lawyerCardId;
    private String address;
    private String intro;
    /**
     * Defaults to 0 when never set, like the other int fields.
     */
    private int lawyerType;

    /**
     * Both lists stay null until a setter is called. The setters store the caller's list itself,
     * so later changes made through that reference show up here.
     */
    private List<CategoryListBean> categoryList;
    private List<LawyerServiceListBean> lawyerServiceList;

    public long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getOnlyName() {
        return onlyName;
    }

    public void setOnlyName(String onlyName) {
        this.onlyName = onlyName;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getLawyerHomeUrl() {
        return lawyerHomeUrl;
    }

    public void setLawyerHomeUrl(String lawyerHomeUrl) {
        this.lawyerHomeUrl = lawyerHomeUrl;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean isIsDuty() {
        return isDuty;
    }

    public void setIsDuty(boolean isDuty) {
        this.isDuty = isDuty;
    }

    public boolean isIsPractice() {
        return isPractice;
    }

    public void setIsPractice(boolean isPractice) {
        this.isPractice = isPractice;
    }

    public boolean isIsMobilePhone() {
        return isMobilePhone;
    }

    public void setIsMobilePhone(boolean isMobilePhone) {
        this.isMobilePhone = isMobilePhone;
    }

    public boolean isIsRealName() {
        return isRealName;
    }

    public void setIsRealName(boolean isRealName) {
        this.isRealName = isRealName;
    }

    public String getLawyerDuty() {
        return lawyerDuty;
    }

    public void setLawyerDuty(String lawyerDuty) {
        this.lawyerDuty = lawyerDuty;
    }

    public String getGoodCommentRate() {
        return goodCommentRate;
    }

    public void setGoodCommentRate(String goodCommentRate) {
        this.goodCommentRate = goodCommentRate;
    }

    public String getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(String helpCount) {
        this.helpCount = helpCount;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getLawyerCardId() {
        return lawyerCardId;
    }

    public void setLawyerCardId(String lawyerCardId) {
        this.lawyerCardId = lawyerCardId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLawyerType() {
        return lawyerType;
    }

    public void setLawyerType(int lawyerType) {
        this.lawyerType = lawyerType;
    }

    /**
     * Hands back the stored list, which may be null, so callers that iterate it need a null check.
     */
    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public List<LawyerServiceListBean> getLawyerServiceList() {
        return lawyerServiceList;
    }

    public void setLawyerServiceList(List<LawyerServiceListBean> lawyerServiceList) {
        this.lawyerServiceList = lawyerServiceList;
    }

    /**
     * Builds a single-line dump of every field. String values are wrapped in single quotes except
     * helpCount, and null fields print as null. Each list prints through List.toString and then
     * through each element's own toString.
     */
    @Override
    public String toString() {
        return "LawyerCardInfo{" +
                "lawyerId=" + lawyerId +
                ", onlyName='" + onlyName + '\'' +
                ", appellation='" + appellation + '\'' +
                ", vip=" + vip +
                ", year=" + year +
                ", headImage='" + headImage + '\'' +
                ", lawyerHomeUrl='" + lawyerHomeUrl + '\'' +
                ", isCollect=" + isCollect +
                ", provinceId=" + provinceId +
                ", province='" + province + '\'' +
                ", cityId=" + cityId +
                ", city='" + city + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", isDuty=" + isDuty +
                ", isPractice=" + isPractice +
                ", isMobilePhone=" + isMobilePhone +
                ", isRealName=" + isRealName +
                ", lawyerDuty='" + lawyerDuty + '\'' +
                ", goodCommentRate='" + goodCommentRate + '\'' +
                ", helpCount=" + helpCount +
                ", responseTime='" + responseTime + '\'' +
                ", lawyerCardId='" + lawyerCardId + '\'' +
                ", address='" + address + '\'' +
                ", intro='" + intro + '\'' +
                ", lawyerType=" + lawyerType +
                ", categoryList=" + categoryList +
                ", lawyerServiceList=" + lawyerServiceList +
                '}';
    }

    /**
     * One category entry, an int id paired with a name, printed by its own toString when the card
     * is logged.
     */
    public static class CategoryListBean {

        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        public String toString() {
            return "CategoryListBean{" +
                    "categoryId=" + categoryId +
                    ", categoryName='" + categoryName + '\'' +
                    '}';
        }
    }

    /**
     * One service entry; the price is kept as a string and the type as an int, both exactly as
     * set.
     */
    public static class LawyerServiceListBean {

        private boolean isOpenTrade;
        private String title;
        private int type;
        private String servicePrice;

        /**
         * Named isIsOpenTrade so that the bean property stays isOpenTrade, matching the field.
         */
        public boolean isIsOpenTrade() {
            return isOpenTrade;
        }

        public void setIsOpenTrade(boolean isOpenTrade) {
            this.isOpenTrade = isOpenTrade;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        /**
         * Prints the four fields on one line so service entries are readable inside the card's
         * toString.
         */
        @Override
        public String toString() {
            return "LawyerServiceListBean{" +
                    "isOpenTrade=" + isOpenTrade +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", servicePrice='" + servicePrice + '\'' +
                    '}';
        }
    }
}
