package com.tellatec.archservice.data.ov;

/**
 * Paging of a list answer; hasMore is 1 while more pages follow.
 */
public class PageBean {
    public int hasMore;
}
