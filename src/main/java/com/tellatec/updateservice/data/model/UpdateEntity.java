package com.tellatec.updateservice.data.model;

import androidx.annotation.Keep;

/**
 * The update config (config key bestv_android_update_config). Lists are comma separated, in lower
 * case; the JSON keys are the field names.
 */
@Keep
public class UpdateEntity {
    public boolean isEnable;
    public String channelId;
    public String phoneManufacturerWhite;
    public String phoneManufacturerBlack;
    public String phoneSdkIntWhite;
    public String phoneSdkIntBlack;
    public String phoneModelWhite;
    public String phoneModelBlack;
    public int versionCode;
    public String updateMsg;
    public int forceUpdateVersioncode;
    public String downloadUrl;
}
