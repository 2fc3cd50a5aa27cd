package com.talvonex.agent.db.model;

import java.io.Serializable;

/**
 * 企业入驻资料, passed between the sign-up screens.
 */
public class EnterpriseEntity implements Serializable {

    /**
     * Passing this object as Serializable requires every field to stay serializable. A field of
     * another type makes serialization throw.
     */
    public String company_name;//公司名称
    public String business_license_number;//营业执照号
    public String legal_person;//法人
    public String start_time;//营业期限开始
    public String end_time;//营业期限结束
    public String address;//地址
    public String url;//营业执照 服务器地址
    public String id_card_copy;//身份证人像面 服务器地址
    public String id_card_national;//身份证国徽面 服务器地址
    public String id_card_name;//身份证姓名
    public String id_card_number;//身份证号
    public String id_card_valid_start_time;//身份证有效期开始
    public String id_card_valid_end_time;//身份证有效期结束
    public String lose_money_ratio;//违约金比例
    public String keep_money_ratio;//奖金比例
    public long brand_id;//品牌id
    public String brand_name;//品牌名称
    public String brand_logo;//品牌logo
    /**
     * Local file paths sit beside the server URLs above, one pair per image.
     */
    public String businessFilePath;//营业执照 本地地址
    public String frontFilePath;//身份证人像面 本地地址
    public String backFilePath;//身份证国徽面 本地地址
}
