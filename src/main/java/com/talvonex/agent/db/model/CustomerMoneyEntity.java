package com.talvonex.agent.db.model;

/**
 * 购买客户的价格
 */
public class CustomerMoneyEntity {

    public long customer_id;//客户id
    public long cate_id;//分类id
    /**
     * Kept as a String; parse it before comparing or adding amounts.
     */
    public String price;//价格
}
