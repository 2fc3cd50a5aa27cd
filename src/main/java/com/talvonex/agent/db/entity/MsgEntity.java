package com.talvonex.agent.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 聊天消息 (table MSG_ENTITY, see MsgEntityDao and MsgSql).
 */
@Entity
public class MsgEntity {

    @Id
    private Long id;
    private long uid;
    private long fid;
    private long srcId;
    private long dstId;
    private int msgType;
    private String guid;
    private long msgid;
    private long recordid;
    private int type;
    private long time;
    private int success;
    private long read_time;
    private int ctype;
    private String content;
    private String url;
    private String localPath;
    private int width;
    private int height;
    private String label;
    private String longitude;
    private String latitude;
    private String msgData;
    private int downloadState;
    private int contentType;
    private String remark;
    private int state;

    @Generated
    public MsgEntity(Long id, long uid, long fid, long srcId, long dstId, int msgType, String guid, long msgid, long recordid, int type, long time, int success, long read_time, int ctype, String content, String url, String localPath, int width, int height, String label, String longitude, String latitude, String msgData, int downloadState, int contentType, String remark, int state) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.srcId = srcId;
        this.dstId = dstId;
        this.msgType = msgType;
        this.guid = guid;
        this.msgid = msgid;
        this.recordid = recordid;
        this.type = type;
        this.time = time;
        this.success = success;
        this.read_time = read_time;
        this.ctype = ctype;
        this.content = content;
        this.url = url;
        this.localPath = localPath;
        this.width = width;
        this.height = height;
        this.label = label;
        this.longitude = longitude;
        this.latitude = latitude;
        this.msgData = msgData;
        this.downloadState = downloadState;
        this.contentType = contentType;
        this.remark = remark;
        this.state = state;
    }

    @Generated
    public MsgEntity() {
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

    public long getSrcId() {
        return this.srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public long getDstId() {
        return this.dstId;
    }

    public void setDstId(long dstId) {
        this.dstId = dstId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getMsgid() {
        return this.msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public long getRecordid() {
        return this.recordid;
    }

    public void setRecordid(long recordid) {
        this.recordid = recordid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSuccess() {
        return this.success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public long getRead_time() {
        return this.read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public int getCtype() {
        return this.ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMsgData() {
        return this.msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
