/*
 * Plain data holder for one ranking row, which SecondFragment fills with Gson from the
 * paihang.json or xinyou.json asset and hands to RankAdapter.
 */
package com.android.android.thdwj.bean;

public class RankBean {
    private String name;
    private String type;
    private String num;
    private String logo;
    private String detail;

    /**
     * Like the other getters, returns an empty string rather than null when the field was absent
     * from the JSON.
     */
    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num==null?"":num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLogo() {
        return logo==null?"":logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDetail() {
        return detail==null?"":detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
