package com.talvonex.agent.db.model;

/**
 * 设置角色的返回
 */
public class UserRoleEntity {
}
