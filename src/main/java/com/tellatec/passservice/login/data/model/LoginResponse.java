/*
 * Response model wrapping only a token object, the same type the mobile-login response nests.
 */
package com.tellatec.passservice.login.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class LoginResponse extends BaseModel<LoginResponse> {
    public LoginResponseData token;
}
