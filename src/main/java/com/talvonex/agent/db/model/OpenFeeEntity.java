package com.talvonex.agent.db.model;

/**
 * 开户费
 */
public class OpenFeeEntity {

    /**
     * Prices are Strings; parse them before comparing the current and original price.
     */
    public String cur_price;//现价
    public String org_price;//原价
}
