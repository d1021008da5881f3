/*
 * Holds one page of album list results, paging details plus the list of entities, typed through
 * BaseModel.
 */
package com.tellatec.studybusiness.album.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

import java.util.List;

public class AlbumListResponse extends BaseModel<AlbumListResponse> {
    public AlbumListPaging paging;
    public List<AlbumListEntity> content;
}
