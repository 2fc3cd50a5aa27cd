package com.talvonex.agent.db.model;

/**
 * 跳转: page names the screen, key1/key2 its arguments, link_title the link text.
 */
public class JumpEntity {

    public String page;
    public String key1;
    public String key2;
    /**
     * A nested TxtEntity rather than a plain String, and it may be null.
     */
    public TxtEntity link_title;
}
