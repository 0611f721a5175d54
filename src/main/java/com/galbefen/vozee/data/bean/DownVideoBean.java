/*
 * LiteOrm row for one audio or video download, with an id the store assigns. Its fields are public
 * and the accessors only read or write them. The class is Serializable so a row can be passed
 * whole between components, all fields but isSelect included.
 */
package com.galbefen.vozee.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A downloaded (or downloading) audio or video file. youtubeId is the song's id followed by its
 * format ("mp3"/"mp4"); downStatus 8 means finished.
 */
@Table("down_video")
public class DownVideoBean implements Serializable {
    /**
     * AUTO_INCREMENT: the store assigns the id, so callers leave it unset on a new row.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;
    public String youtubeId;
    public String fileName;
    public String address;
    public String downUrl;
    public int downStatus;
    public long totalSize;
    public long loadingLength;
    public int progress;
    public long downTime;
    public boolean audio;
    public boolean isfree;
    public int videofrom;
    public int videoFormat;
    public boolean read;
    /**
     * transient keeps the list-selection flag out of Java serialization, so a deserialized copy
     * always starts unselected.
     */
    public transient boolean isSelect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
