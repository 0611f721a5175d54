package com.galbefen.vozee.data.bean;

/**
 * One row of an operation menu: its icon, its text and a suffix shown after the text.
 */
public class SongOperateBean {
    private int resId;
    private String text;
    private String suffix = "";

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

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
