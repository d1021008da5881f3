package com.tellatec.advertisingbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

import java.util.List;

/**
 * config/app/splash_screen: whether splash ads are on, and the splashes.
 */
public class AdvertisingResponse extends BaseModel<AdvertisingResponse> {

    @JSONField(name = "isOpen")
    public boolean isOpen;

    @JSONField(name = "splashs")
    public List<AdvertisingSplash> splashs;
}
