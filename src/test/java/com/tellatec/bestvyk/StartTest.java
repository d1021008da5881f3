/*
 * Robolectric tests that start the app on a TV-sized screen through the Tv helper and HostApp's
 * stub server. Every test calls toMain, which agrees to the privacy terms and closes the operation
 * pop-up, then checks the tabs from config or their fallback, the menu key on a TV channel, exit
 * by two backs, the update prompt or login replay. close() clears the channel property and
 * restores the update and home-tab configs from config.json, since several tests change them on
 * the shared server.
 */
package com.tellatec.bestvyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import com.tellatec.bestvyk.splash.SplashActivity;
import com.tellatec.router.AppRouterManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import host.HostApp;
import host.Tv;
import stubserver.ShellApi;
import stubserver.StubServer;

/** The start's jobs: agreement, main tabs, menu, exit, update prompt, login interceptor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartTest {
    private Tv tv;

    @After
    public void close() throws Exception {
        tv.close();
        // Cleared so a channel set by one test does not change the menu handling of the next.
        System.clearProperty("bestvyk.channel");
        // Restores the update config from the stub data, so an update setting from one test cannot
        // prompt an update in later ones.
        ShellApi.setConfig(HostApp.server(), "bestv_android_update_config", StubServer.dataJson("config.json")
            .getJSONObject("bestv_android_update_config").get("config_data"));
        ShellApi.setConfig(HostApp.server(), "bestv_home_tag", StubServer.dataJson("config.json")
            .getJSONObject("bestv_home_tag").get("config_data"));
    }

    /** Launches and agrees to the privacy terms: the main screen with its config loaded. */
    private MainActivity toMain() {
        tv = Tv.launch();
        tv.top().findViewById(R.id.tv_splash_agree).performClick();
        tv.idle(2000);
        // Returns null when the main screen is not on top after two seconds, and then leaves any
        // pop-up alone.
        if (!(tv.top() instanceof MainActivity)) {
            return null;
        }
        tv.until(() -> tv.dialog() != null).press(KeyEvent.KEYCODE_BACK); // the user closes the operation pop-up
        return (MainActivity) tv.top();
    }

    /**
     * Walks the fragments from the last added backwards and reports the first shown one with
     * arguments, as ClassName:tagId.
     */
    private String visibleTab(MainActivity main) {
        java.util.List<Fragment> all = main.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (!f.isHidden() && f.getArguments() != null) {
                return f.getClass().getSimpleName() + ":" + f.getArguments().getString("tagId");
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsAgreementUntilAgreed() {
        tv = Tv.launch();
        assertTrue(tv.top() instanceof SplashActivity);
        // The second protocol link opens the privacy policy page, passing its url with device=tv.
        tv.top().findViewById(R.id.tv_splash_protocol2).performClick();
        tv.idle(300);
        assertEquals(HostApp.server().webHost() + "privacyPolicy.html?device=tv", tv.top().getIntent().getStringExtra("url"));
        tv.press(KeyEvent.KEYCODE_BACK);
        // Quitting at the agreement closes the app, so no activity is left on top.
        tv.top().findViewById(R.id.tv_splash_quit).performClick();
        tv.settle();
        assertEquals(null, tv.top());

        toMain();
        tv.close();
        tv = Tv.launch();
        assertEquals(View.VISIBLE, tv.top().findViewById(R.id.agreement_bg).getVisibility());
    }

    @Test
    public void tabsFromConfigHostTheirFragments() {
        MainActivity main = toMain();
        assertTrue(tv.texts().contains("小学"));
        // With the config, the first classification tab, tagId 6, is selected at start; right
        // moves to 7, then to the mine tab, 4.
        assertEquals("ClassificationFragment:6", visibleTab(main));
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("ClassificationFragment:7", visibleTab(main));
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("MineFragment:4", visibleTab(main));
        // Three presses left from the mine tab reach the study tab, tagId 5, which sits before
        // both classification tabs.
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT).press(KeyEvent.KEYCODE_DPAD_LEFT).press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("StudyFragment:5", visibleTab(main));
    }

    @Test
    public void tabsFallBackToAssetWithoutConfig() {
        // An empty JSON string as the home-tag config makes the main screen use its bundled tabs,
        // which lack that grade label.
        ShellApi.setConfig(HostApp.server(), "bestv_home_tag", "\"\"");
        MainActivity main = toMain();
        assertEquals("ClassificationFragment:6", visibleTab(main));
        assertFalse(tv.texts().contains("小学"));
        // Tabs are chosen by index here; in the fallback set index 1 is the study tab and 2 the
        // mine tab.
        main.selectTab(1);
        tv.idle(500);
        assertEquals("StudyFragment:5", visibleTab(main));
        main.selectTab(2);
        tv.idle(500);
        assertEquals("MineFragment:4", visibleTab(main));
    }

    @Test
    public void menuKeyOnTvChannelOpensMenu() {
        // The tv_online channel makes the menu key open the device menu.
        System.setProperty("bestvyk.channel", "tv_online");
        toMain();
        tv.press(KeyEvent.KEYCODE_MENU);
        assertTrue(tv.texts().containsAll(java.util.List.of("网络设置", "重启设备", "设置")));
        // the remote's keys: OK on the first item, then two to the right
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER).settle();
        // The network item starts an outside activity by action, which the Tv helper collects in
        // outside.
        assertEquals("com.tvguo.settings.ACTION_NETWORK_SETTINGS", tv.outside.get(0).getAction());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.idle(300);
        assertEquals("SettingActivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void backTwiceExits() {
        toMain();
        tv.press(KeyEvent.KEYCODE_BACK);
        // The first back only shows the exit hint; the process is killed on the second.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void newerVersionInConfigPromptsUpdate() {
        // With forceUpdateVersioncode 0 the update stays optional, so the refusal button is
        // offered.
        ShellApi.setConfig(HostApp.server(), "bestv_android_update_config", "{\"isEnable\":true,"
            + "\"channelId\":\"dangbei\",\"versionCode\":2,\"forceUpdateVersioncode\":0,\"updateMsg\":\"新增课程\"}");
        toMain();
        assertEquals("UpdateActivity", tv.top().getClass().getSimpleName());
        assertTrue(tv.texts().containsAll(java.util.List.of("发现新版本", "新增课程", "残忍拒绝")));
    }

    @Test
    public void forcedUpdateOffersNoRefusalAndIgnoresBack() {
        // forceUpdateVersioncode equal to versionCode makes the update forced: no refusal button,
        // and back leaves the update screen on top.
        ShellApi.setConfig(HostApp.server(), "bestv_android_update_config", "{\"isEnable\":true,"
            + "\"channelId\":\"dangbei\",\"versionCode\":2,\"forceUpdateVersioncode\":2,\"updateMsg\":\"新增课程\"}");
        toMain();
        assertFalse(tv.texts().contains("残忍拒绝"));
        tv.press(KeyEvent.KEYCODE_BACK);
        assertEquals("UpdateActivity", tv.top().getClass().getSimpleName());
        assertTrue(tv.texts().contains("发现新版本"));
    }

    /** A route held for login opens the login screen; the user logs in and the screen the route opens is returned. */
    private Activity loginAndReplay() {
        tv.idle(500);
        assertEquals("LoginTvActivity", tv.top().getClass().getSimpleName());
        // Saves a token and dispatches event type 5242880, after which the held route is expected
        // to open.
        SPUtils.getInstance("dybx_sp_common_config").put("token", "t1");
        EventDispatcher.getInstance().dispatch(new Event(5242880, null));
        tv.idle(500);
        return tv.top();
    }

    @Test
    public void loginRouteIsReplayedAfterLogin() {
        toMain();
        // requireLogin=1 in the link makes the router hold it until login; the vip_center route
        // opens PayCourseCardActivity.
        String link = "dyxc://com.tellatec.bestvyk/view/in/pay/vip_center?requireLogin=1";
        AppRouterManager.INSTANCE.navigate(tv.top(), link);
        assertEquals("PayCourseCardActivity", loginAndReplay().getClass().getSimpleName());
    }

    @Test
    public void loginRouteIsReplayedWithItsExtras() {
        toMain();
        // The same hold applies to an ARouter build with a requireLogin extra, and the replay
        // keeps its group_id extra.
        ARouter.getInstance().build("/study/album").withString("requireLogin", "1").withString("group_id", "1").navigation();
        Activity album = loginAndReplay();
        assertEquals("AlbumListActivity", album.getClass().getSimpleName());
        assertEquals("1", album.getIntent().getStringExtra("group_id"));
    }
}
