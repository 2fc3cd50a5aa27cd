package com.talvonex.agent.db.model;

/**
 * 报备详情: the report's list fields plus the recommender's remark and the deal's remark and
 * pictures (comma-joined urls).
 */
public class ReportDetailEntity extends ReportEntity {

    /**
     * Adds the recommender's and the deal's remarks to every ReportEntity list field.
     */
    public String remark;//推荐备注
    public String deal_remark;//成交备注
    /**
     * A single string; split on commas to get each picture url.
     */
    public String deal_pic;//成交凭证
}
