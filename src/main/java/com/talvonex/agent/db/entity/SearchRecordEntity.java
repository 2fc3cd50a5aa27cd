package com.talvonex.agent.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索记录
 */
@Entity
public class SearchRecordEntity {

    @Id
    private Long id;
    public String content;//搜索内容

    @Generated
    public SearchRecordEntity(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    @Generated
    public SearchRecordEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
