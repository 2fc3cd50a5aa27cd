package com.talvonex.agent.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户
 */
public class CustomerEntity {

    public long customer_id;//客户id
    public String name;//姓名
    public String phone;//电话
    public String address;//地址
    public String plan;//装修进度
    public String budget;//装修预算
    public String area;//房屋面积
    public String style;//风格喜好
    public String c_name;//分类名称
    public int call_total;//拨打次数
    /**
     * These three times are in seconds. Multiply by 1000 before comparing with
     * System.currentTimeMillis or building a java.util.Date.
     */
    public long ctime;//时间 秒
    public long start_time;//开工时间 秒
    public long end_time;//可购买截止时间 秒
    public int buy_state;//1-可购买

    /**
     * Lines shown in the list, built on the client from the fields above.
     */
    public List<String> infos = new ArrayList<>();
}
