/*
 * Response model whose only added field, bestv_home_mine, holds a single ServerGroupBean.
 */
package com.tellatec.minebusiness.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class ServerGroupRepoBean extends BaseModel<ServerGroupRepoBean> {
    public ServerGroupBean bestv_home_mine;
}
