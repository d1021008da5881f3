/*
 * Declares a public class with no fields or methods.
 */
package com.tellatec.commonservice;

public class IpUtil {
}
