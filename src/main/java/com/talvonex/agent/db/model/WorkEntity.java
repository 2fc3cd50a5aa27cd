package com.talvonex.agent.db.model;

/**
 * 工单
 */
public class WorkEntity {
}
