package com.talvonex.agent.db.model;

import java.io.Serializable;

/**
 * 从业人员，用户模型
 */
public class WorkUserEntity implements Serializable{

    /**
     * Mutable public fields with no accessors; the rate and tag fields stay strings as received
     * and are never parsed here.
     */
    public long uid;//用户id
    public String name;//姓名
    public String avatar_url;//图片地址
    public int is_attestation;//	用户是否认证 1-已认证 0-未认证
    public int work_age;//	从业年限
    public String release_satisfaction_rate;//店家评价满意度
    public String accept_satisfaction_rate;//加盟商评价满意度
    public String release_evaluation_tag;//发布者评价标签，多个标签用逗号分隔
    public String accept_evaluation_tag;//	接受者评价标签，多个标签用逗号分隔

}
