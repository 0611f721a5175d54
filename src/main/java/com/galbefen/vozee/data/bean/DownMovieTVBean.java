package com.galbefen.vozee.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One downloaded TV episode, stored with LiteOrm and found by its tv_id
 * ("<watch_id>@@<tv_id>@@TV@@mp4"); list_id is the key of its series' DownMovieBean row. The
 * episode plays from local_address once that file is there.
 */
@Table("down_movie_tv")
public class DownMovieTVBean {

    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("tv_id")
    private String tvId;
    @Column("list_id")
    private String list_id;
    public String local_address;
    public int videofrom;
    public String downPosterUrl;
    public String listTitle;
    private String videoType;
    private String fileName;
    private String title;

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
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

    public void setTitle(String title) {
        this.title = title;
    }
}
