package com.talvonex.agent.db.model;

/**
 * 详情数据 (myReportDetail): the item itself in info.
 */
public class PageInfoEntity<T> {

    /**
     * Null until set, so check it before reading the item.
     */
    private T info;

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
