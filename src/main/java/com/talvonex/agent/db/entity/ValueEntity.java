package com.talvonex.agent.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One stored preference: a String value or a long number under a key (see ValueUtils).
 */
@Entity
public class ValueEntity {

    @Id
    private Long id;
    private String key;
    private String value;
    private long num;

    @Generated
    public ValueEntity(Long id, String key, String value, long num) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.num = num;
    }

    @Generated
    public ValueEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getNum() {
        return this.num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
