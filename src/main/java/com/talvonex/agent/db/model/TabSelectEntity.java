/*
 * One tab option, holding only the name it shows.
 */
package com.talvonex.agent.db.model;

/**
 * 标签选择项
 */
public class TabSelectEntity {

    public String name;
}
