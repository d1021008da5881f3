/* Stand-in for the TV platform's auth SDK (not served): the user to authorise. */
package com.lanvezo.ott.beans;

public class AuthUser {
    public String openID;
    public String cellphone;
}
