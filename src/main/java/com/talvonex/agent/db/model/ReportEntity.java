package com.talvonex.agent.db.model;

import java.io.Serializable;

/**
 * 报备
 */
public class ReportEntity implements Serializable {

    public long report_id;//报备id
    public String owner_name;//业主姓名
    public String owner_phone;//业主电话
    public String owner_address;//业主地址
    public String source;//来源
    /**
     * Only 0, 2 and 6 have a stated meaning here.
     */
    public int process;//进度 0-待确认 2-待成交 6-可申诉
    public int is_prove;//是否已举证
    /**
     * Epoch seconds, so multiply by 1000 before using millisecond date APIs.
     */
    public long ctime;//推荐时间 秒
    public long deal_time;//成交时间 秒
    public long last_time;//截止时间 秒
    public String last_time_str;//截止说明
    public String deal_amount;//成交金额
    public String report_amount;//扣除奖金
}
