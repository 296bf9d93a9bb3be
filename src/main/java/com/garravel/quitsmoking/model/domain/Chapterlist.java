/*
 * Holds one page of Chapter objects plus an int lastId that defaults to 0. pageData starts as an
 * empty ArrayList, so getPageData returns null only after setPageData(null).
 */
package com.garravel.quitsmoking.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节列表
 */
public class Chapterlist {

    private List<Chapter> pageData = new ArrayList<Chapter>();
    private int lastId;

    public List<Chapter> getPageData() {
        return pageData;
    }

    public void setPageData(List<Chapter> pageData) {
        this.pageData = pageData;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }
}
