package com.talvonex.agent.db.model;

/**
 * 支付订单: order_id 0 means nothing to pay; type 2 is Alipay (orderStr), else WeChat
 * (wx_params).
 */
public class PayEntity {

    /**
     * Check order_id first: 0 means nothing to pay, so orderStr and wx_params may be absent.
     */
    public long order_id;//订单id
    public int type;//1-微信 2-支付宝
    public String orderStr;//支付宝订单信息
    public WxParams wx_params;//微信支付参数

    public static class WxParams {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
