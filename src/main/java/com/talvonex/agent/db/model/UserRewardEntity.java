package com.talvonex.agent.db.model;

/**
 * 收支/赏金记录
 */
public class UserRewardEntity {

    public String title;//标题
    public String info;//说明
    public String remark;//备注
    public String amount;//金额
    /**
     * Epoch seconds; multiply by 1000 for millisecond-based date APIs.
     */
    public long ctime;//时间 秒
    public int type;//2,3-收入 11-14-支出
}
