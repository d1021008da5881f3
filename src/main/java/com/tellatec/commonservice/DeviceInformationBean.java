/*
 * Plain data holder pairing a device string with a name, both public and set by the constructor.
 */
package com.tellatec.commonservice;

import androidx.annotation.Keep;

@Keep
public class DeviceInformationBean {

    public DeviceInformationBean(String device, String name) {
        this.device = device;
        this.name = name;
    }

    public String device;
    public String name;
}
