package com.talvonex.agent.db.entity;

import com.talvonex.agent.db.model.JumpEntity;
import com.talvonex.agent.db.model.TxtEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Entity
public class MsgSystemEntity {

    @Id
    private Long id = null;
    private long uid;
    private int tplId;
    private long msgType;
    private String msgId;
    private String tpl_data;
    private long time;
    private String link_data;
    private int read;

    @Transient
    private boolean showTime;
    @Transient
    private Map<String, TxtEntity> tplMap;
    @Transient
    private Map<String, String> linkMap;
    @Transient
    private List<JumpEntity> key_link = new ArrayList<>();

    @Generated(hash = 273329462)
    public MsgSystemEntity(Long id, long uid, int tplId, long msgType, String msgId, String tpl_data, long time,
            String link_data, int read) {
        this.id = id;
        this.uid = uid;
        this.tplId = tplId;
        this.msgType = msgType;
        this.msgId = msgId;
        this.tpl_data = tpl_data;
        this.time = time;
        this.link_data = link_data;
        this.read = read;
    }

    @Generated(hash = 1290883106)
    public MsgSystemEntity() {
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

    public int getTplId() {
        return this.tplId;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }

    public long getMsgType() {
        return this.msgType;
    }

    public void setMsgType(long msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTpl_data() {
        return this.tpl_data;
    }

    public void setTpl_data(String tpl_data) {
        this.tpl_data = tpl_data;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLink_data() {
        return this.link_data;
    }

    public void setLink_data(String link_data) {
        this.link_data = link_data;
    }

    public int getRead() {
        return this.read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public Map<String, TxtEntity> getTplMap() {
        return tplMap;
    }

    public void setTplMap(Map<String, TxtEntity> tplMap) {
        this.tplMap = tplMap;
    }

    public Map<String, String> getLinkMap() {
        return linkMap;
    }

    public void setLinkMap(Map<String, String> linkMap) {
        this.linkMap = linkMap;
    }

    public List<JumpEntity> getKey_link() {
        return key_link;
    }

    public void setKey_link(List<JumpEntity> key_link) {
        this.key_link = key_link;
    }
}
