package com.talvonex.agent.db.model;

/**
 * 角色
 */
public class RoleEntity {

    /**
     * A role has no id here; its name is the only key.
     */
    public String name;//角色名称
    public boolean isRole;//是否选中
}
