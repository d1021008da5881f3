/*
 * Robolectric tests on a TV-sized landscape screen that drive the app through the Tv helper
 * against HostApp's stub server. They cover the splash ad's countdown and its OK-key link, the ad
 * screen opened by route, and the operation pop-up in its text and image forms, checking the click
 * report the server receives. Each test leaves tv set for close(), and the image test puts the
 * server's operation state back in finally.
 */
package com.tellatec.advertisingbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.advertisingbusiness.ui.AdvertisingActivity;
import com.tellatec.bestvyk.MainActivity;
import com.tellatec.bestvyk.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import host.HostApp;
import host.Tv;
import stubserver.ShellApi;

/** Splash ad and operation pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AdvertisingTest {
    /**
     * Holds the running app of the current test; close() shuts it after each one.
     */
    private Tv tv;

    @After
    public void close() {
        tv.close();
    }

    /** A first start agrees and reaches the main screen, which caches the ad; the next start shows it. */
    private void startTwice() {
        tv = Tv.launch();
        tv.top().findViewById(com.tellatec.bestvyk.R.id.tv_splash_agree).performClick();
        tv.idle(2000);
        // Closing and launching again starts the splash anew with the ad now cached; the 600 ms
        // idle lets it appear.
        tv.close();
        tv = Tv.launch().idle(600);
    }

    @Test
    public void cachedAdCountsDownAndOkOpensItsLink() {
        startTwice();
        assertTrue(tv.top() instanceof SplashActivity);
        TextView close = tv.top().findViewById(R.id.tv_close);
        // The countdown starts at 5 s and drops by one each second, so after 1000 ms of idle it
        // reads 4s.
        assertEquals("按【返回键】跳过5s", close.getText().toString());
        tv.idle(1000);
        assertEquals("按【返回键】跳过4s", close.getText().toString());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER).idle(500);
        assertEquals("LoginTvActivity", tv.top().getClass().getSimpleName());
        // The ad's link needs login, so it lands on the login screen with the link kept in the
        // type extra.
        assertTrue(tv.top().getIntent().getStringExtra("type").contains("vip_center?requireLogin=1&goods_id=9001"));
    }

    @Test
    public void advertisingRouteShowsTheAd() {
        startTwice();
        // Back skips the splash ad straight to the main screen.
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.top() instanceof MainActivity);
        ARouter.getInstance().build("/advertising/advertising").withInt("advertisingType", 1).navigation(tv.top());
        tv.idle(300);
        assertTrue(tv.top() instanceof AdvertisingActivity);
        tv.idle(1000);
        assertEquals("跳过 4", ((TextView) tv.top().findViewById(R.id.tv_skip)).getText().toString());
        // Four more seconds end the countdown, and the ad screen goes back to the main screen by
        // itself.
        tv.idle(4000);
        assertTrue(tv.top() instanceof MainActivity);
    }

    @Test
    public void operationPopupShowsAndReportsItsClick() {
        tv = Tv.launch();
        tv.top().findViewById(com.tellatec.bestvyk.R.id.tv_splash_agree).performClick();
        tv.idle(2000);
        assertTrue(tv.top() instanceof MainActivity);
        tv.until(() -> tv.dialog() != null); // the main screen asks for the pop-up as it starts
        assertTrue(tv.texts().contains("新学期活动"));
        tv.dialog().findViewById(com.tellatec.uicomponent.R.id.dialog_normal_tv_sure).performClick();
        tv.idle(500);
        // The stub server's reports must include op1:1 for this pop-up's click.
        assertTrue(ShellApi.reports(HostApp.server()).contains("op1:1"));
        assertEquals("LoginTvActivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void imagePopupShowsOnceItsImageLoads() {
        // Replaces the served pop-up with an image type whose route opens the about screen and
        // which is set to disappear on click.
        HostApp.server().state.put("operation", Map.of("operation", Map.of("id", "op2", "type", 2,
            "bg_image", HostApp.server().webHost() + "img/op2.png", "route", "dyxc://com.tellatec.bestvyk/view/in/mine/about", "is_click_disappear", true)));
        try {
            tv = Tv.launch();
            tv.top().findViewById(com.tellatec.bestvyk.R.id.tv_splash_agree).performClick();
            // The dialog appears only once its image has loaded from the stub web host, so the
            // test waits on it instead of a fixed idle.
            tv.until(() -> tv.dialog() != null);
            tv.dialog().findViewById(com.tellatec.uicomponent.R.id.dialog_iv_pic).performClick();
            tv.idle(500);
            assertTrue(ShellApi.reports(HostApp.server()).contains("op2:1"));
            assertEquals("AboutActivity", tv.top().getClass().getSimpleName());
        } finally {
            HostApp.server().state.remove("operation");
        }
    }
}
