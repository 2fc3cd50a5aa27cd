package com.talvonex.agent.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单
 */
public class WorkEntity {

    public long task_id;//工单id
    public long uid;//发布人
    public long taker_uid;//接单人，0-未接单
    public String city_code;
    public int profession_id;//任务分类id
    public String small_address;//任务目标位置
    public String address;//任务具体地址
    public String latitude;
    public String longitude;
    public long work_time;//任务完成时间
    public int state;//1-待接单 2-已接单 3-已完成 4-已评价 5-已取消
    public long ctime;
    public int evaluation;//评价
    public String evaluation_tag;//评价标签
    /**
     * Filled only by getWorkTaskInfo when role>0; otherwise it stays the empty list.
     */
    public List<TextEntity> evaluate_tag_cfg = new ArrayList<>();//评价标签配置 (getWorkTaskInfo, role>0)
}
