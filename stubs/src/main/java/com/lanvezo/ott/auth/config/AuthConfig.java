/* Stand-in for the TV platform's auth SDK (not served): its configuration; no device id is issued. */
package com.lanvezo.ott.auth.config;

public class AuthConfig {
    public static String getDeviceId() {
        return "";
    }
}
