/*
 * Holds a url and a note; only the note can be read back.
 */
package com.branolio.xinglugu.bean;

public class RewardArticleBean {
    private String url;
    private String note;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
