/*
 * Data holder for one entry read by Gson from tuijian.json; FirstFragment forwards its image and
 * content to DetailActivity.
 */
package com.android.android.thdwj.bean;

public class TuiJianBean {
    private String title;
    private String image;
    private String content;

    /**
     * Getters return an empty string in place of null.
     */
    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image==null?"":image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
