package com.garravel.quitsmoking.model.domain;

/**
 * 评论详情: the same fields as a comment in a list.
 */
public class Discussinfo extends Diary {
}
