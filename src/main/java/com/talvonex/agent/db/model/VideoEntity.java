/*
 * Describes one short video: its id, the video and cover urls, the title and description, the
 * frame's width and height, the like count and whether it is liked (is_like 1). Fields are private
 * behind plain getters and setters that do no validation, so null strings and any numbers pass
 * through unchanged.
 */
package com.talvonex.agent.db.model;

/**
 * 短视频
 */
public class VideoEntity {

    private long video_id;//视频id
    private String video_url;//视频地址
    private String cover_pic;//封面
    private String title;//标题
    private String remark;//描述
    /**
     * wide and high together give the frame's proportions; for example, 720 by 1280 is a 9:16
     * portrait frame.
     */
    private int wide;//宽
    private int high;//高
    /**
     * like_nums and is_like are independent fields, so setting one never updates the other.
     */
    private int like_nums;//点赞数
    private int is_like;//1-已点赞

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLike_nums() {
        return like_nums;
    }

    public void setLike_nums(int like_nums) {
        this.like_nums = like_nums;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
