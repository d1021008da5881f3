/*
 * Walks through phone-number login, binding a phone to a WeChat openid and binding a WeChat
 * account, screen by screen against the host app's local server. sendCode opens the login route,
 * fills the number, ticks the agreement box, taps send and answers the captcha through
 * Pass.passCaptcha. Each SMS code is then read back from the server with PassApi.smsCode. The
 * WeChat test calls WXEntryActivity.onResp directly with a built SendAuth response.
 */
package com.tellatec.passservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.tellatec.bestvyk.wxapi.WXEntryActivity;
import com.tellatec.passservice.bindWx.ui.BindWxActivity;
import com.tellatec.passservice.login.ui.dialog.CSPDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.HostApp;
import host.Tv;
import stubserver.PassApi;

/** Phone login with an SMS code, binding a phone and a WeChat account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PhoneLoginTest {
    private final Tv tv = new Tv();

    @After
    public void close() {
        tv.close();
    }

    /**
     * Returns the login screen after the captcha has been answered. Pass.passCaptcha also checks
     * that the code request carried the captcha's ticket.
     */
    private Activity sendCode(String mobile) throws Exception {
        Activity a = Pass.open(tv, "/pass/login");
        Pass.type(a, R.id.et_phone, mobile);
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        Pass.click(a, R.id.btn_send_code);
        // Tapping send must first show the captcha dialog; passCaptcha reads the WebView from it.
        assertTrue(tv.dialog() instanceof CSPDialog);
        Pass.passCaptcha(tv);
        return a;
    }

    @Test
    public void smsCodeAfterTheCaptchaLogsIn() throws Exception {
        Activity a = sendCode("13800138000");
        assertEquals("验证码已发送至13800138000", ShadowToast.getTextOfLatestToast());
        // The server keeps the code it sent for each mobile, so the test types the real one.
        Pass.type(a, R.id.et_code, PassApi.smsCode(HostApp.server(), "13800138000"));
        Pass.click(a, R.id.btn_login);
        tv.idle(3000);
        assertTrue(Pass.loginService().isLogin());
        assertEquals("小明", Pass.userInfo().getUserName());
        // A successful login closes the screen.
        assertNull(tv.top());
    }

    @Test
    public void malformedOrEmptyNumberIsRefused() throws Exception {
        // The number passes the captcha, but the app then refuses it, so the server stores no code
        // for it.
        Activity a = sendCode("12345");
        tv.idle(1000);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(PassApi.smsCode(HostApp.server(), "12345"));
        // An empty number on the login button gets its own toast, separate from the send path's.
        Pass.type(a, R.id.et_phone, "");
        Pass.click(a, R.id.btn_login);
        tv.idle(100);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(Pass.loginService().isLogin());
    }

    @Test
    public void bindPhoneToWeChatLogsIn() throws Exception {
        // The openid extra is what the bind screen attaches to the phone login.
        Activity a = Pass.open(tv, "/pass/bind_phone_number", "weiXinOpenid", "wx-open-1");
        Pass.type(a, R.id.et_phone_number, "13800138000");
        Pass.click(a, R.id.tv_get_code);
        Pass.passCaptcha(tv);
        Pass.type(a, R.id.et_phone_number, "13800138000"); // typed again while the countdown runs
        // While the countdown runs, the get-code button stays disabled even with a valid number
        // typed.
        assertFalse(a.findViewById(R.id.tv_get_code).isEnabled());
        Pass.type(a, R.id.et_sms_code, PassApi.smsCode(HostApp.server(), "13800138000"));
        Pass.click(a, R.id.tv_submit);
        tv.idle(3000);
        assertNull(tv.top());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The logged-in user carries the openid passed in the route.
        assertEquals("wx-open-1", Pass.userInfo().getWXOpenId());
    }

    @Test
    public void weChatAuthorisationBindsTheAccount() {
        // Logs in first, so the binding request has a token.
        String token = Pass.login("13800138000");
        Activity a = Pass.open(tv, "/pass/bind_wei_xin");
        Pass.click(a, R.id.wx_button); // no WeChat on this TV: the SDK sends nothing
        tv.idle(1000);
        assertTrue(tv.top() instanceof BindWxActivity);

        // errCode 0 marks success in the WeChat SDK. The server turns code "c1" into openid
        // "wx-c1", which is checked below.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "c1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        tv.idle(3000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-c1", PassApi.user(HostApp.server(), token).getString("openid"));
        // The bind screen closes after success.
        assertNull(tv.top());
    }
}
