package com.talvonex.agent.db.model;

/**
 * 投诉标签
 */
public class TextEntity {

    /**
     * Also used for WorkEntity's evaluation tag options, not only for complaints.
     */
    public long id;//标签id
    public String content;//标签内容
}
