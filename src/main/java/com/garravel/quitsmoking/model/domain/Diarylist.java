/*
 * Holds one page of Diary objects with an int lastId and a count kept as a String. pageData starts
 * empty and count starts null, and setPageData swaps the list reference rather than copying
 * entries.
 */
package com.garravel.quitsmoking.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记列表
 */
public class Diarylist {
    private List<Diary> pageData = new ArrayList<Diary>();
    private int lastId;
    private String count;

    public List<Diary> getPageData() {
        return pageData;
    }

    public void setPageData(List<Diary> pageData) {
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
