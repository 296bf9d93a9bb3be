package com.garravel.quitsmoking.model.domain;

import java.util.List;

/**
 * 日记: a comment's fields plus the reads, the pictures and whether it is the caller's own.
 */
public class RijiData extends Diary {

    private String read_number;
    private List<String> pic_list;
    private boolean is_self;

    public String getRead_number() {
        return read_number;
    }

    public void setRead_number(String read_number) {
        this.read_number = read_number;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    /**
     * The accessors are isIs_self() and setIs_self(), so the JSON key stays "is_self".
     */
    public boolean isIs_self() {
        return is_self;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }
}
