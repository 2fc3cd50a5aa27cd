/*
 * Holds one feature entry: an icon resource and its name.
 */
package com.talvonex.agent.db.model;

/**
 * 功能入口
 */
public class IconEntity {

    public int icon;//图标资源
    public String name;
}
