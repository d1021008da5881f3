package com.tellatec.studybusiness.album.data.model;

/**
 * Paging of one album list page; hasMore is 1 while more pages follow.
 */
public class AlbumListPaging {
    public int hasMore;
}
