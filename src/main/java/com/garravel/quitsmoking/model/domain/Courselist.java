/*
 * Holds one page of Course objects and an int lastId that defaults to 0. pageData starts as an
 * empty ArrayList, and setPageData replaces the list reference outright rather than merging
 * entries.
 */
package com.garravel.quitsmoking.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class Courselist {

    private List<Course> pageData = new ArrayList<Course>();
    private int lastId;

    public List<Course> getPageData() {
        return pageData;
    }

    public void setPageData(List<Course> pageData) {
        this.pageData = pageData;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }
}
