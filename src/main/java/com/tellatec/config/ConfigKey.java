/*
 * Pairs a config_id string with a long modify_ver, both public fields filled by the constructor.
 */
package com.tellatec.config;

import androidx.annotation.Keep;

@Keep
public class ConfigKey{
    public ConfigKey(String config_id, long modify_ver) {
        this.config_id = config_id;
        this.modify_ver = modify_ver;
    }

    public String config_id;
    public long modify_ver;
}
