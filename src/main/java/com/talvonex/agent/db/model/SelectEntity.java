/*
 * An option for a selection list: an int id paired with the text shown for it, read and written
 * only through its getters and setters.
 */
package com.talvonex.agent.db.model;

/**
 * 选择项
 */
public class SelectEntity {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
