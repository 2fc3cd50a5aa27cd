package org.solsalin.entity;

/**
 * 上传文件: one file of PublicUdp.UploadFile. guid is the upload task id given to the native
 * uploader, localpath the file on the device, netpath the server path once it is uploaded.
 */
public class FileEntity {

    /**
     * A long; keep it as a long wherever it is passed along.
     */
    private long guid;//上传唯一编号
    private String localpath;//本地地址
    private String netpath;//服务器地址
    private int progress;//上传进度 0-100

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getNetpath() {
        return netpath;
    }

    public void setNetpath(String netpath) {
        this.netpath = netpath;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Not range-checked: values outside 0-100 are stored as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
