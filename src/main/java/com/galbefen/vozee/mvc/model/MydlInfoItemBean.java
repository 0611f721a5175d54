package com.galbefen.vozee.mvc.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One song of the user's cloud list (video_type "MP3" or "MP4"), as the backend gives it and as it
 * is kept locally under the user's uid.
 */
@Table("mydl_info")
public class MydlInfoItemBean {
    @PrimaryKey(AssignType.BY_MYSELF)
    public int id;
    public String uid;
    public String title;
    public String artist;
    public String ytbid;
    public String video_type;
    public transient boolean isSelect;
}
