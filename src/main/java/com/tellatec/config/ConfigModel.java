package com.tellatec.config;

import androidx.annotation.Keep;

/**
 * The config/main answer: code 200 on success, data the JSON text of
 * {"key":{"config_data":..., "modify_ver":...}}.
 */
@Keep
public class ConfigModel {
    public int code;
    public String data;
    public String msg;
}
