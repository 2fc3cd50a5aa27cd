package com.talvonex.agent.db.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页数据: list of the page, current page number (1-based) and, for some lists,
 * summary values in info.
 */
public class PageEntity<T> {

    /**
     * Starts empty, but setList can replace it with null. info stays null until set, and only some
     * lists fill it.
     */
    private List<T> list = new ArrayList<>();//当前页数据
    private int current;//当前页
    private Map<String, String> info;//汇总信息

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }
}
