/*
 * Opens each mine-module screen through its ARouter route and checks its lists, toasts, stored
 * switches and server calls. Before routing, the open helper waits for the startup config request
 * to write the stamp key. It then overwrites chosen config keys, so each screen reads test values
 * rather than the server's. Because the values are written only after the stored stamp shows up,
 * the startup response does not overwrite them afterwards. The last test starts two activities by
 * intent instead of by route.
 */
package com.tellatec.minebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.minebusiness.ui.BestvLauncherTestMainActivity;
import com.tellatec.minebusiness.ui.TestActivity;

import component.net.util.NetworkErrorSaveUtil;
import component.toolkit.utils.SPUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.HostApp;
import host.Tv;

/** The mine screens: settings, about and its developer gate, developer options, device facts, help. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MineScreensTest {
    /**
     * Settings config as a JSON array of groups. Its one group lists the logout item first, so
     * list position 0 is logout.
     */
    private static final String SETTINGS = "[[{\"id\":\"10001\",\"title\":\"退出登录\"},{\"id\":\"10003\",\"title\":\"显示设置\"}]]";
    private final Tv tv = new Tv();

    @After
    public void close() {
        tv.close();
    }

    /** Opens a route as the app does, after the start's config request has stored its values. */
    private void open(String route, String... configKeyValues) {
        // Waits until the stamp key is non-empty, the sign that the startup config response has
        // been stored.
        tv.until(() -> !SPUtils.getInstance("config").getString("stamp").isEmpty());
        // Arguments come in key-value pairs: each even index is a key and the next index its
        // value. An odd count fails with an index error on the last key.
        for (int i = 0; i < configKeyValues.length; i += 2) {
            SPUtils.getInstance("config").put(configKeyValues[i], configKeyValues[i + 1]);
        }
        ARouter.getInstance().build(route).navigation();
        tv.idle(500);
    }

    /**
     * Clicks the laid-out child at that position, then idles so the click's handlers run.
     */
    private void click(int listId, int position) {
        RecyclerView list = tv.top().findViewById(listId);
        list.getChildAt(position).performClick();
        tv.idle(300);
    }

    @Test
    public void settingsLogoutAfterConfirmation() {
        // A stored token is what makes the app treat the user as logged in.
        SPUtils.getInstance("dybx_sp_common_config").put("token", "t1");
        open("/mine/setting", "bestv_mine_settings", SETTINGS);
        assertTrue(tv.texts().containsAll(java.util.List.of("退出登录", "显示设置")));
        click(R.id.setting_rv, 0);
        // The confirmation is a PopupWindow, found as the latest one shown on the shadowed
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirm_yes).performClick();
        tv.idle(500);
        // Confirming clears the token to an empty string.
        assertEquals("", SPUtils.getInstance("dybx_sp_common_config").getString("token"));
    }

    @Test
    public void settingsNeedLoginForLogout() {
        // With no token, tapping the logout item only toasts that no account is logged in.
        open("/mine/setting", "bestv_mine_settings", SETTINGS);
        click(R.id.setting_rv, 0);
        assertEquals("您尚未登录账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutListsItsItemsAndOpensThem() {
        open("/mine/about");
        assertTrue(tv.texts().containsAll(java.util.List.of("当前版本:1.0.0", "检查更新", "用户协议", "设备信息")));
        RecyclerView items = tv.top().findViewById(R.id.about_rv);
        // Clicks go to each item's inner item_about_ll_bg view. Item 0 is the update check, which
        // answers that the version is current.
        items.getChildAt(0).findViewById(R.id.item_about_ll_bg).performClick();
        tv.idle(1000);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        items.getChildAt(1).findViewById(R.id.item_about_ll_bg).performClick();
        tv.idle(300);
        // Item 1 opens a web screen whose url extra is the web host's agreement page with
        // device=tv.
        assertEquals(HostApp.server().webHost() + "serviceAgreement.html?device=tv", tv.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void aboutUploadsTheErrorLog() {
        open("/mine/about");
        RecyclerView items = tv.top().findViewById(R.id.about_rv);
        // Position 5 may lie below the visible items, so scrolling first lets
        // findViewHolderForAdapterPosition return a holder.
        items.scrollToPosition(5);
        tv.idle(100);
        View upload = items.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_about_ll_bg);
        upload.performClick();
        tv.idle(500);
        // With no log files, the upload item only toasts that there is no error log.
        assertEquals("暂无错误日志", ShadowToast.getTextOfLatestToast());
        String dir = NetworkErrorSaveUtil.getInstance().getLogDir();
        // One file in the log directory makes the next click upload.
        NetworkErrorSaveUtil.getInstance().writeLog(dir + "/net.txt", "timeout");
        upload.performClick();
        tv.idle(1000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // A successful upload leaves a POST to base/report/client in the server log and removes
        // the whole log directory.
        assertTrue(HostApp.server().log.stream().anyMatch(l -> l.startsWith("POST base/report/client")));
        assertFalse(new File(dir).exists());
    }

    /** Six presses on the company icon within 5 s open the password dialog; only the config's password passes. */
    @Test
    public void developerGateTakesThePasswordFromConfig() {
        // The password value is itself a JSON object string keyed by bestv_dev_psd, the shape the
        // config request stores.
        open("/mine/about", "bestv_dev_psd", "{\"bestv_dev_psd\":\"2468\"}");
        // Six clicks in a row fall well within the five-second window.
        for (int i = 0; i < 6; i++) {
            tv.top().findViewById(R.id.about_company_icon).performClick();
        }
        EditText input = tv.dialog().findViewById(R.id.mEditText);
        input.setText("1234");
        tv.dialog().findViewById(R.id.tvRight).performClick();
        tv.idle(300);
        // A wrong password leaves the dialog open, so the same input field is reused for the
        // second try.
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        input.setText("2468");
        tv.dialog().findViewById(R.id.tvRight).performClick();
        tv.idle(500);
        assertEquals("DevelopersActivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void developerSwitchesAreStored() {
        open("/mine/developers");
        // Each checkbox click writes its switch to the sp_main preferences at once, so it is read
        // back without idling.
        tv.top().findViewById(R.id.cb_home_pre).performClick();
        assertTrue(SPUtils.getInstance("sp_main").getBoolean("pre_home_switch", false));
        tv.top().findViewById(R.id.cb_environment_pre).performClick();
        assertTrue(SPUtils.getInstance("sp_main").getBoolean("pre_environment_switch", false));
    }

    @Test
    public void deviceInformationShowsTheDevicesFacts() {
        // the public-IP lookup goes to the stand-in (through it as a proxy), never out
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Java's HTTP stack sends plain requests through this proxy host and port, so the
        // public-IP lookup reaches the local server. The finally block clears both, so later tests
        // connect directly.
        System.setProperty("http.proxyPort", String.valueOf(HostApp.server().port()));
        try {
            // Empty link properties on every network give the information screen networks without
            // addresses.
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            for (Network n : cm.getAllNetworks()) {
                shadowOf(cm).setLinkProperties(n, new LinkProperties());
            }
            open("/mine/information");
            tv.idle(1000);
            // Only the labels are checked, since the values next to them depend on the
            // environment.
            assertTrue(tv.texts().containsAll(java.util.List.of("渠道:", "外网IP:")));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void helpCenterLeftSelectionChangesTheAnswers() {
        // Two categories, the first with one question and the second with two, so the right list's
        // count shows which one is selected.
        open("/mine/helpcenter", "bestv_help_center", "{\"formatData\":[{\"title\":\"登录问题\",\"list\":[{\"question\":\"Q1\",\"answer\":\"A1\"}]},"
            + "{\"title\":\"会员\",\"list\":[{\"question\":\"Q2\",\"answer\":\"A2\"},{\"question\":\"Q3\",\"answer\":\"A3\"}]}]}");
        RecyclerView left = tv.top().findViewById(R.id.rv_help_center_left);
        RecyclerView right = tv.top().findViewById(R.id.rv_help_center_right);
        // Focus alone, with no click, selects a category, and the right list then shows that
        // category's questions.
        left.getChildAt(1).requestFocus();
        tv.idle(300);
        assertEquals(2, right.getAdapter().getItemCount());
        left.getChildAt(0).requestFocus();
        tv.idle(300);
        assertEquals(1, right.getAdapter().getItemCount());
        assertTrue(tv.texts().contains("Q1"));
    }

    @Test
    public void testScreensOpen() {
        // Each class is started as a new task from the application context and must be on top once
        // the looper settles.
        for (Class<?> c : new Class<?>[] {TestActivity.class, BestvLauncherTestMainActivity.class}) {
            RuntimeEnvironment.getApplication().startActivity(new android.content.Intent(RuntimeEnvironment.getApplication(), c)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
            tv.settle();
            assertEquals(c, tv.top().getClass());
        }
        // The check runs on the last screen started.
        assertEquals(View.VISIBLE, tv.top().findViewById(R.id.bestv_launcher_text).getVisibility());
    }
}
