/*
 * Holds one page of Mydiscuss objects, an int lastId that defaults to 0 and a String count that
 * defaults to null. The list starts as an empty ArrayList, and setPageData keeps the caller's list
 * reference.
 */
package com.garravel.quitsmoking.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题列表
 */
public class MydiscussList {

    private List<Mydiscuss> pageData = new ArrayList<Mydiscuss>();
    private int lastId;
    private String count;

    public List<Mydiscuss> getPageData() {
        return pageData;
    }

    public void setPageData(List<Mydiscuss> pageData) {
        this.pageData = pageData;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
