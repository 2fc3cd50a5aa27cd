/*
 * Carries one emoji record as a plain bean: each getter and setter returns or stores its field
 * unchanged, with no checks and no derived values.
 */
package com.raldera.frame.xemoji.utils;

/**
 * One emoji: its text (content), its image (uri such as "drawable://f_emoji_1"), the set it
 * belongs to and the user it was stored for.
 */
public class XemojiEntity {

    /**
     * Boxed Long, so unlike uid it can be null, and it stays null until setId is called.
     */
    private Long id;
    private String content;
    /**
     * Primitive fields such as count, width and height read 0 until they are set.
     */
    private int count;
    private String setname;
    private long uid;
    private String uri;
    private int width;
    private int height;
    /**
     * Kept as a String, so the value is stored exactly as given and is never parsed as a number
     * here.
     */
    private String size;
    private String md5;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
