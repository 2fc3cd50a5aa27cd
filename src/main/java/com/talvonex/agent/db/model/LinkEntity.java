/*
 * Pairs a picture with a title for one image-and-text link.
 */
package com.talvonex.agent.db.model;

/**
 * 图文链接
 */
public class LinkEntity {

    public String pic;
    public String title;
}
