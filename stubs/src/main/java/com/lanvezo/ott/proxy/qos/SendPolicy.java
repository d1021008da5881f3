package com.lanvezo.ott.proxy.qos;

/** Stand-in for the TV platform QoS reporter's send policy (not served). */
public enum SendPolicy {
    POLICY_SEND_ON_IDLE
}
