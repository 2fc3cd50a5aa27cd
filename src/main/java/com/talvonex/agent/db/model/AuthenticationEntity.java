package com.talvonex.agent.db.model;

/**
 * 实名认证资料
 */
public class AuthenticationEntity {

    public String card_front_pic;//身份证人像面 服务器地址
    public String card_reverse_pic;//身份证国徽面 服务器地址
    public String face_info;//人脸信息
    public String username;//姓名
    public String idCardNum;//身份证号
    /**
     * Both dates are in milliseconds, unlike the second-based times in CustomerEntity.
     */
    public long signDate;//签发日期 毫秒
    public long expiryDate;//失效日期 毫秒
    public String role;//角色
    public int work_age;//从业年限
}
