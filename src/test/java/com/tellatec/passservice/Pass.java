package com.tellatec.passservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.passservice.login.data.datasource.LoginDataSource;
import com.tellatec.passservice.user.UserInfoManager;
import com.tellatec.passservice.user.data.datasource.UserInfoDataSource;
import com.tellatec.serviceinterface.interfacc.ILoginService;
import com.tellatec.serviceinterface.interfacc.IUserInfoService;
import com.zwwl.bindinterfaceapi.InterfaceBinder;

import java.util.Map;

import component.toolkit.utils.SPUtils;
import host.HostApp;
import host.Tv;
import stubserver.PassApi;

/** What the passport tests share: routes, typing, the captcha page's answer and a quick login. */
final class Pass {
    static Activity open(Tv tv, String route, String... extras) {
        com.alibaba.android.arouter.facade.Postcard p = ARouter.getInstance().build(route);
        for (int i = 0; i < extras.length; i += 2) {
            p.withString(extras[i], extras[i + 1]);
        }
        p.navigation();
        return opened(tv, null);
    }

    /** A route passes ARouter's interceptors on another thread: waits until the screen it opens is on top. */
    static Activity opened(Tv tv, Activity before) {
        return tv.until(() -> tv.settle().top() != before).top();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The captcha page answers through its JS bridge, as a user who passed it; the code request carries its answer. */
    static void passCaptcha(Tv tv) throws Exception {
        Dialog d = tv.dialog();
        Object bridge = shadowOf((WebView) d.findViewById(R.id.web_view)).getJavascriptInterface("jsBridge");
        bridge.getClass().getMethod("getData", String.class).invoke(bridge, "{\"ticket\":\"t1\",\"randstr\":\"r1\"}");
        tv.idle(1000);
        String sent = HostApp.server().log.stream().filter(l -> l.contains("sms/send")).reduce((a, b) -> b).orElse("");
        assertTrue(sent, sent.contains("ticket=t1") && sent.contains("randstr=r1"));
    }

    /** Logs in by SMS through the app's data source and stores the login as the app does. */
    static String login(String mobile) {
        LoginDataSource.INSTANCE.sendSmsCode(Map.of("mobile", mobile));
        String code = PassApi.smsCode(HostApp.server(), mobile);
        String token = LoginDataSource.INSTANCE.login(Map.of("account", mobile, "verify_data", code)).token.token;
        SPUtils.getInstance("dybx_sp_common_config").put("token", token);
        UserInfoManager.INSTANCE.saveUserInfo(UserInfoDataSource.INSTANCE.fetchUserInfo(), false);
        return token;
    }

    static ILoginService loginService() {
        return InterfaceBinder.getInstance().getService(ILoginService.class);
    }

    static IUserInfoService userInfo() {
        return InterfaceBinder.getInstance().getService(IUserInfoService.class);
    }
}
