/*
 * Holds one function icon: id, drawable resource, title and new-badge flag.
 */
package com.talvonex.agent.db.model;

/**
 * 功能图标
 */
public class AddIocn {

    public int id;
    public int iocn;//图标资源
    public String title;
    public boolean isnew;//显示新标记
}
