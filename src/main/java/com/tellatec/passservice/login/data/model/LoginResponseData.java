package com.tellatec.passservice.login.data.model;

/**
 * The token object of a login answer.
 */
public class LoginResponseData {
    public String token;
}
