package com.obtevia.user.bean;

/**
 * A city as the area API returns it: cId 0 marks a province-level entry whose cities are listed by
 * its pId; py is the pinyin the list is grouped by. A plain bean, so Gson and fastjson can both build
 * it from JSON and write it back.
 */
public class CityBean {
    /**
     * A value of 0 marks a province-level entry, whose cities are found by its pId.
     */
    private int cId;
    private String cName;
    private int pId;
    private String py;
    private String pName;

    public CityBean() {
    }

    /**
     * The arguments follow the field order: cId, cName, pId, py, pName. Passing cId 0 builds a
     * province-level entry.
     */
    public CityBean(int cId, String cName, int pId, String py, String pName) {
        this.cId = cId;
        this.cName = cName;
        this.pId = pId;
        this.py = py;
        this.pName = pName;
    }

    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }
}
