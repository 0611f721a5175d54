package com.galbefen.vozee.data.bean;

import java.io.Serializable;

/**
 * A file on the device for the local player: its row id, title and path.
 */
public class LocalSong implements Serializable {
    public long id;
    public String title;
    public String path;
}
