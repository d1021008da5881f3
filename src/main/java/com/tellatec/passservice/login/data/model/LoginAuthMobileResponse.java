/*
 * Response model combining an int login status with a nested token object and a nested user-info
 * object, all set directly as public fields.
 */
package com.tellatec.passservice.login.data.model;

import com.tellatec.archservice.data.ov.BaseModel;
import com.tellatec.passservice.user.data.model.UserInfoResponse;

public class LoginAuthMobileResponse extends BaseModel<LoginAuthMobileResponse> {
    /**
     * 	登录状态
     */
    public int login_status;

    public LoginResponseData token;

    public UserInfoResponse userinfo;
}
