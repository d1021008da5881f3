/*
 * Holds two string fields, config_data and modify_ver, next to a ServerItemRawBean kept in
 * dataBean.
 */
package com.tellatec.minebusiness.model;

public class ServerGroupBean {
    public String config_data;
    public String modify_ver;
    public ServerItemRawBean dataBean;
}
