/*
 * Holds a version check's answer: the version string, the notes on what changed, the download url
 * and an int flag where 1 marks the update as mandatory. Every field is private behind a plain
 * getter and setter that does no checking, so nulls and any flag value pass through unchanged.
 */
package com.talvonex.agent.db.model;

/**
 * 版本信息
 */
public class VersionEntity {

    private String version;//版本号
    private String content;//更新内容
    private String url;//下载地址
    private int is_renewal;//1-强制更新

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_renewal() {
        return is_renewal;
    }

    public void setIs_renewal(int is_renewal) {
        this.is_renewal = is_renewal;
    }
}
