package com.galbefen.vozee.data.bean;

/**
 * A genre, topic or location tile of the radio screens.
 */
public class RadioBean2 {
    public String id;
    public String genres_name;
}
