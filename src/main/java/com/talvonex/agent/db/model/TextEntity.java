package com.talvonex.agent.db.model;

/**
 * 投诉标签
 */
public class TextEntity {
}
