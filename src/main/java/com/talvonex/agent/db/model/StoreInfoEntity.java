package com.talvonex.agent.db.model;

/**
 * 门店
 */
public class StoreInfoEntity {

    public long store_id;//门店id
    public String store_name;//门店名称
    public String store_addr;//门店地址
    public String store_logo;//门店logo
    public String store_tel;//门店电话
    public String contact;//联系人
    /**
     * Latitude and longitude arrive as strings; parse them before doing arithmetic.
     */
    public String lat;//纬度
    public String lng;//经度
    public String distance;//距离
    public int state;//状态
}
