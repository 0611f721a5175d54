package com.galbefen.vozee.data.bean;

/**
 * One row of an operation menu: its icon, its text and a note shown after the text.
 */
public class SongOperateBean {
    private int resId;
    private String text;
    private String type = "";

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }
}
