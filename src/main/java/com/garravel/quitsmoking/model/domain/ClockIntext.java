/*
 * Bean for the check-in text: the running day total, limit, count and content, each kept as a
 * String that callers parse before any numeric use.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 打卡文案
 */
public class ClockIntext {

    // 累计打卡天数
    private String accumulative_number;
    /**
     * Like count, this is numeric-looking text; compare only after parsing, since text order puts
     * "10" before "9".
     */
    private String limit;
    private String count;
    private String content;

    public String getAccumulative_number() {
        return accumulative_number;
    }

    public void setAccumulative_number(String accumulative_number) {
        this.accumulative_number = accumulative_number;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
