package com.talvonex.agent.db.model;

import java.io.Serializable;

/**
 * 业主
 */
public class OwnerEntity implements Serializable {

    public long owner_id;//业主id
    public String name;//姓名
    public String phone;//电话
    public String address;//地址
    public String floor;//楼层门牌
    /**
     * Coordinates are in degrees. Unset values default to 0.0, which is a valid-looking point.
     */
    public double lat;//纬度
    public double lng;//经度
}
