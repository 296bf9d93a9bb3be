/*
 * Wraps a list of RijiData plus an int lastId. The list starts empty, so getPageData is non-null
 * unless setPageData(null) was called.
 */
package com.garravel.quitsmoking.model.domain;

import java.util.ArrayList;
import java.util.List;

public class PageData {

    private List<RijiData> pageData = new ArrayList<RijiData>();
    private int lastId;

    public List<RijiData> getPageData() {
        return pageData;
    }

    public void setPageData(List<RijiData> pageData) {
        this.pageData = pageData;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }
}
