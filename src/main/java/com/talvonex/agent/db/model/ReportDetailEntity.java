package com.talvonex.agent.db.model;

import java.io.Serializable;

/**
 * 报备详情
 */
public class ReportDetailEntity implements Serializable {
}
