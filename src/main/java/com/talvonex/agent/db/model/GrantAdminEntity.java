package com.talvonex.agent.db.model;

/**
 * 子账号
 */
public class GrantAdminEntity {

    /**
     * Both string fields are null until assigned.
     */
    public long account_id;//子账号id
    public String name;//姓名
    public String phone;//手机号
}
