package com.talvonex.agent.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 当前登录用户. Stored in USER_ENTITY and filled by gson from the server's user_info, so the
 * field names are the JSON keys.
 */
@Entity
public class UserEntity {

    @Id
    private Long id;
    public long uid;//用户id
    public String session_token;
    public String phone;//手机号
    public String name;//姓名
    public int type;//1-主账号
    public int check_type;//1-需完成企业入驻

    @Generated
    public UserEntity(Long id, long uid, String session_token, String phone, String name, int type, int check_type) {
        this.id = id;
        this.uid = uid;
        this.session_token = session_token;
        this.phone = phone;
        this.name = name;
        this.type = type;
        this.check_type = check_type;
    }

    @Generated
    public UserEntity() {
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

    public String getSession_token() {
        return this.session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCheck_type() {
        return this.check_type;
    }

    public void setCheck_type(int check_type) {
        this.check_type = check_type;
    }
}
