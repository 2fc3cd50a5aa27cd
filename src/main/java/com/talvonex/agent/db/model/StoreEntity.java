package com.talvonex.agent.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商及其门店
 */
public class StoreEntity {

    public long seller_id;//服务商id
    public String title;//服务商名称
    public String expend_money;//已累计发放奖金
    public String surplus;//剩余悬赏金
    public String keep_money_ratio;//奖金比例
    public String keep_ratio;//守约率
    public int collect;//是否收藏 1-已收藏 0-未收藏
    public int store_total;//门店数
    /**
     * Starts as an empty list, so it is not null before any stores are filled in.
     */
    public List<StoreInfoEntity> store = new ArrayList<>();//门店
}
