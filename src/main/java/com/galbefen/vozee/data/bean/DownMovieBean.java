/*
 * LiteOrm row for a movie or series download, keyed by a movie_id the caller assigns. Public
 * fields hold the display data, private ones the file and the progress. setData copies another
 * row's type, status, local file and progress onto this one, and setDataProgress only the four
 * progress numbers, so an object already on screen can be refreshed in place.
 */
package com.galbefen.vozee.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One movie (or series) download, stored with LiteOrm and found by its movie_id. type 6 is a
 * finished download whose file is local_address; downStatus and the sizes follow the download.
 */
@Table("down_movie")
public class DownMovieBean {

    /**
     * BY_MYSELF: LiteOrm does not generate this key, so it must be set before the row is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("movie_id")
    private String movie_id;
    public int type;
    public String local_address;
    public String downPosterUrl;
    public String title;
    public int videofrom;
    private String videoType;
    private String fileName;
    private String address;
    private int downStatus;
    private long totalSize;
    private long loadingLength;
    private int progress;
    /**
     * Speed is copied along with the progress but is never computed in this class.
     */
    private long speed;

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getFileName() {
        return fileName;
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

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getLoadingLength() {
        return loadingLength;
    }

    public void setLoadingLength(long loadingLength) {
        this.loadingLength = loadingLength;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /** Takes the other row's state and progress (a refresh of the same download). */
    public void setData(DownMovieBean other) {
        // Title, poster, names and address are kept, so only the state that changes while
        // downloading is taken.
        type = other.type;
        downStatus = other.downStatus;
        local_address = other.local_address;
        setDataProgress(other);
    }

    /** Takes the other row's progress only. */
    public void setDataProgress(DownMovieBean other) {
        // Copies primitive values; other is only read.
        totalSize = other.totalSize;
        loadingLength = other.loadingLength;
        progress = other.progress;
        speed = other.speed;
    }
}
