package com.talvonex.agent.db.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 消息会话 (table MSG_VIEW_ENTITY): one row per user and sender (fid, type) with its unread count.
 */
@Entity
public class MsgViewEntity {

    @Id
    private Long id;
    private long uid;
    private long fid;
    private int type;
    private String name;
    private String avatarUrl;
    private String content;
    private long time;//毫秒
    private int unview;//未读数
    private int state;
    private int sort;//置顶

    @Transient
    private CharSequence spannableContent;

    @Generated
    public MsgViewEntity(Long id, long uid, long fid, int type, String name, String avatarUrl, String content, long time, int unview, int state, int sort) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.type = type;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.content = content;
        this.time = time;
        this.unview = unview;
        this.state = state;
        this.sort = sort;
    }

    @Generated
    public MsgViewEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getFid() {
        return this.fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnview() {
        return this.unview;
    }

    public void setUnview(int unview) {
        this.unview = unview;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public CharSequence getSpannableContent() {
        return spannableContent;
    }

    public void setSpannableContent(CharSequence spannableContent) {
        this.spannableContent = spannableContent;
    }

    /**
     * The session time for the list: HH:mm today, MM-dd earlier this year, yyyy-MM-dd before.
     */
    public String getTimeString() {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
