package com.talvonex.agent.db.model;

import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;

/**
 * 登录/服务商信息接口返回 (userApp, celerity, getSellerInfo).
 */
public class UserAppEntity {

    public long uid;//用户id
    /**
     * The credential for this login, paired with uid.
     */
    public String session_token;//登录凭证
    public UserEntity user_info;//用户资料
    public SellerEntity seller_info;//服务商资料
}
