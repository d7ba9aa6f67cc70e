/*
 * Plain data holder that Gson fills from the class.json asset, grouping a game name under a class
 * name with pingfen, image and detail strings.
 */
package com.android.android.thdwj.bean;

import java.io.Serializable;

/**
 * Serializable so ThirdFragment can pass a list of search matches to another activity inside a
 * Bundle.
 */
public class ClassBean implements Serializable {
    private String className;
    private String gameName;
    private String pingfen;
    private String image;
    private String detail;

    /**
     * Every getter turns an unset field into an empty string, so ThirdFragment's equals and
     * contains filters never meet null.
     */
    public String getClassName() {
        return className==null?"":className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGameName() {
        return gameName==null?"":gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPingfen() {
        return pingfen==null?"":pingfen;
    }

    public void setPingfen(String pingfen) {
        this.pingfen = pingfen;
    }

    public String getImage() {
        return image==null?"":image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail==null?"":detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
