package com.talvonex.agent.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class BrandEntity {

    public long id;//浏览记录id (getBrowsingList)
    public long brand_id;//品牌id
    public String brand_name;//品牌名称
    public String brand_logo;//品牌logo
    public String pro_label;//产品标签
    public String style_label;//风格标签
    public String keep_ratio;//守约率
    public String give_money;//已发奖金
    public String keep_min_ratio;//最低奖金比例
    public String keep_max_ratio;//最高奖金比例
    public String detail;//品牌详情
    /**
     * Each list starts as an empty ArrayList, not null. price is expected to hold two entries,
     * lowest price first.
     */
    public List<String> info = new ArrayList<>();//品牌信息
    public List<String> price = new ArrayList<>();//均价 [最低, 最高]
    public List<String> pic = new ArrayList<>();//轮播图
    public int collect;//是否收藏 1-已收藏 0-未收藏
    public List<StoreEntity> store_list = new ArrayList<>();//门店
}
