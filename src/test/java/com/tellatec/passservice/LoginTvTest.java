/*
 * Exercises the TV QR-code login screen, the auth-error screen and the login service that other
 * modules call, against the host app's local server. PassApi and PayApi change the server's state.
 * A test confirms or ages the QR code there, then idles long enough for the screen to react. The
 * recorder collects event types from the shared EventDispatcher. close unregisters it from both
 * types, so events from one test don't land in another's list.
 */
package com.tellatec.passservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatec.passservice.login.ui.BestvAuthErrorActivity;
import com.tellatec.passservice.login.ui.LoginTvActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import component.event.EventDispatcher;
import component.event.EventHandler;
import component.toolkit.utils.SPUtils;
import host.HostApp;
import host.Tv;
import stubserver.PassApi;
import stubserver.PayApi;

/** TV login by QR code, the platform's user auth on login, the login service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LoginTvTest {
    private final Tv tv = new Tv();
    private final List<Integer> events = new ArrayList<>();
    /**
     * Records only each event's type, so tests compare the exact sequence of types seen.
     */
    private final EventHandler recorder = e -> events.add(e.getType());

    @After
    public void close() {
        EventDispatcher.getInstance().unregister(5242880, recorder);
        EventDispatcher.getInstance().unregister(5242881, recorder);
        tv.close();
    }

    @Test
    public void phoneConfirmLogsInAndReplaysTheHeldRoute() throws Exception {
        PayApi.payVip(HostApp.server(), "10001"); // the default user has bought VIP
        EventDispatcher.getInstance().register(5242880, recorder);
        Pass.open(tv, "/pass/login_tv", "type", "0");
        // Four seconds let the QR code be fetched and drawn into the image as a bitmap.
        tv.idle(4000);
        assertTrue(tv.top() instanceof LoginTvActivity);
        assertTrue(((ImageView) tv.top().findViewById(R.id.qrcode_img)).getDrawable() instanceof BitmapDrawable);
        assertFalse(Pass.loginService().isLogin());

        // Confirms the pending QR code on the server as a phone would; the null arguments leave
        // the default user.
        PassApi.confirmQr(HostApp.server(), null, null);
        // Thirty seconds of looper time let the screen pick up the confirmation, log in and close
        // itself.
        tv.idle(30000);
        assertNull(tv.top());
        assertTrue(Pass.loginService().isLogin());
        assertEquals("小明", Pass.userInfo().getUserName());
        assertEquals("VIP会员 2027-12-31到期", Pass.userInfo().getVipDes());
        // Exactly one login event fired.
        assertEquals(List.of(5242880), events);
    }

    @Test
    public void expiredCodeNeverLogsInAndTheScreenCloses() {
        Pass.open(tv, "/pass/login_tv", "type", "0");
        tv.idle(1000);
        // Ages the code six minutes on the server, so the confirmation that follows is for an
        // expired code.
        PassApi.age(HostApp.server(), 6 * 60_000);
        PassApi.confirmQr(HostApp.server(), null, null);
        tv.idle(30000);
        // The screen stays open after an expired confirmation and closes only once five more
        // minutes pass.
        assertTrue(tv.top() instanceof LoginTvActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        tv.settle();
        assertNull(tv.top());
        assertFalse(Pass.loginService().isLogin());
    }

    @Test
    public void userThePlatformDoesNotAuthoriseGetsTheAuthErrorScreen() {
        Pass.open(tv, "/pass/login_tv", "type", "0");
        tv.idle(1000);
        // Confirming with this mobile makes the platform's user auth refuse the login, which
        // routes to the auth-error screen.
        PassApi.confirmQr(HostApp.server(), null, "13900139000");
        tv.idle(40000);
        assertTrue(tv.top() instanceof BestvAuthErrorActivity);
        assertEquals("用户认证失败", ((TextView) tv.top().findViewById(R.id.bestv_auth_error_title)).getText().toString());
        // The failed auth leaves no user name stored.
        assertEquals("", Pass.userInfo().getUserName());
    }

    @Test
    public void authErrorScreenListsTheDevice() {
        // from=1 opens the device variant of the error screen, whose title and device lines are
        // checked.
        Pass.open(tv, "/bestv/auth/error", "from", "1");
        tv.idle(500);
        assertEquals("设备认证失败", ((TextView) tv.top().findViewById(R.id.bestv_auth_error_title)).getText().toString());
        List<String> texts = tv.texts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("设备名称：")));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("MAC地址：")));
    }

    @Test
    public void loginServiceAsOtherModulesUseIt() {
        EventDispatcher.getInstance().register(5242881, recorder);
        // gotoLogin with a null context still opens the TV login screen, with the given type as an
        // extra.
        Pass.loginService().gotoLogin(null, "3");
        assertEquals("3", Pass.opened(tv, null).getIntent().getStringExtra("type"));
        // Logs in through the helper, so the service and user info should report the same token
        // and data.
        String token = Pass.login("13800138000");
        assertEquals(token, Pass.loginService().getToken());
        assertEquals("三年级", Pass.userInfo().getGrade());

        // Logging out here also ends the session on the server, so a lookup by the old token
        // returns null.
        Pass.loginService().loginOut(true);
        tv.idle(1000);
        assertFalse(Pass.loginService().isLogin());
        assertEquals("", Pass.userInfo().getMobile());
        assertNull(PassApi.user(HostApp.server(), token));
        assertEquals(List.of(5242881), events);
    }

    @Test
    public void lostSessionLogsOut() {
        Pass.login("13800138000");
        // Swaps in a token the server does not know, so the next user-info request fails and the
        // user is logged out.
        SPUtils.getInstance("dybx_sp_common_config").put("token", "tk-gone");
        Pass.userInfo().requestUserInfo();
        tv.idle(3000);
        assertFalse(Pass.loginService().isLogin());
    }
}
