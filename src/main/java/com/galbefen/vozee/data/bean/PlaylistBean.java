package com.galbefen.vozee.data.bean;

/**
 * A playlist setting held by AdBrandTool (playlist_reg); nothing reads its members.
 */
public class PlaylistBean {
}
