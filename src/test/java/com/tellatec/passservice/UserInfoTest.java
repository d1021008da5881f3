/*
 * Drives the user screens against the stub server behind HostApp. Each test logs a phone number in
 * through Pass, opens a routed screen on the Tv host and waits with tv.idle. It then checks both
 * what the views show and what the server stored, reading the user back by token with
 * PassApi.user. The @After close ends whatever the test opened, so no screen lingers into the next
 * test.
 */
package com.tellatec.passservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.tellatec.passservice.user.ui.UserInfoActivity;
import com.tellatec.passservice.user.ui.UserInfoTvActivity;
import com.tellatec.passservice.widget.BesTvCommonHeaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import component.event.Event;
import component.event.EventDispatcher;
import host.HostApp;
import host.Tv;
import stubserver.PassApi;
import stubserver.PayApi;

/** User info screen and phone change by QR, profile editing, the header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class UserInfoTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Tv and its own
     * opened screens.
     */
    private final Tv tv = new Tv();

    @After
    public void close() {
        tv.close();
    }

    /**
     * Reads the shown text of a view by id; the cast fails with ClassCastException if the id
     * belongs to a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersUserAndChangesThePhoneByQr() {
        String token = Pass.login("13600136000"); // a first login registers the number
        // The VIP text is set on the server's user before the screen opens, and the screen is then
        // expected to show this exact text.
        PassApi.user(HostApp.server(), token).getJSONObject("vip_info").put("vip_des", "VIP会员 2028-06-30到期");
        Activity a = Pass.open(tv, "/pass/user_info");
        tv.idle(1000);
        // The shown name and masked phone follow from the number: 13600136000 gives the name
        // suffix 6000, and the mask keeps the first three and last four digits, 136****6000.
        assertEquals("用户6000", text(a, R.id.info_head_name));
        assertEquals("VIP会员 2028-06-30到期", text(a, R.id.info_vip_des));
        assertEquals("手机号：136****6000", text(a, R.id.info_phone_num));

        Pass.click(a, R.id.info_phone_layout);
        tv.idle(4000);
        // Tapping the phone row must start a QR flow, seen as a qrcode/generate request carrying
        // way=4 in the server log.
        assertTrue(HostApp.server().log.stream().anyMatch(l -> l.startsWith("GET qrcode/generate") && l.contains("way=4")));
        // Confirms the QR from the phone side with a new number; after the wait the stored mobile
        // must be that number.
        PassApi.confirmQr(HostApp.server(), null, "13700137000");
        tv.idle(25000);
        // A null top means the screen closed itself once the change went through.
        assertNull(tv.top());
        assertEquals("13700137000", PassApi.user(HostApp.server(), token).getString("mobile"));
    }

    @Test
    public void editProfileSavesThroughTheUserService() {
        String token = Pass.login("13500135000");
        Application app = RuntimeEnvironment.getApplication();
        // The edit screen picks images, so storage and camera permissions are granted before it
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity a = (UserInfoActivity) Pass.open(tv, "/pass/edit");
        RecyclerView list = a.findViewById(R.id.user_info_list);
        tv.idle(500);

        // Row 3 of the list is the grade selector; choosing item 1 in its dialog must show 研二 in
        // the row and save grade_id 2.
        list.getChildAt(3).findViewById(R.id.user_item_select_click_layout).performClick();
        RecyclerView grades = tv.dialog().findViewById(R.id.select_recycler_view);
        tv.idle(500);
        grades.getChildAt(1).performClick();
        tv.idle(500);
        assertEquals("研二", ((TextView) list.getChildAt(3).findViewById(R.id.user_item_select_value)).getText().toString());
        ((TextView) list.getChildAt(2).findViewById(R.id.user_item_edit_value)).setText("小刚");
        // The month passed to onDateSet is zero-based, so month 5 is saved with month 06.
        a.onDateSet(null, 2012, 5, 1);

        Uri image = Uri.parse("content://media/external/images/1");
        // The content Uri is backed by three bytes, so reading the picked image returns data
        // without any real file.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        list.getChildAt(0).findViewById(R.id.user_item_image_click_layout).performClick();
        tv.idle(500);
        // The last Intent sent outside the app must be the GET_CONTENT picker; its result is then
        // fed back as if the user had chosen the image.
        Intent pick = tv.outside.get(tv.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        tv.idle(2000);

        // Save is checked on three sides: the success toast, the fields stored on the server (pic
        // must end in .jpg) and the user cached in the app.
        Pass.click(a, R.id.save_button);
        tv.idle(2000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = PassApi.user(HostApp.server(), token);
        assertEquals("小刚", user.getString("username"));
        assertEquals("2", user.getString("grade_id"));
        assertEquals("2012-06-01", user.getString("birthday"));
        assertTrue(user.getString("pic").endsWith(".jpg"));
        assertEquals("小刚", Pass.userInfo().getUserName());
    }

    @Test
    public void nameTypedWithTheRemoteSavesWithTheAccountsAvatar() {
        String token = Pass.login("13400134000"); // a new account: the default one's avatar, its own name
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // the remote
        Activity a = Pass.open(tv, "/pass/edit");
        tv.idle(500);
        // With touch mode off, two DOWN presses reach the name field, and the typed 7 lands before
        // the default name, giving 7用户4000.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_7); // past the phone row
        Pass.click(a, R.id.save_button);
        tv.idle(2000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7用户4000", PassApi.user(HostApp.server(), token).getString("username"));
    }

    @Test
    public void headerShowsTheUserAndOpensLoginOrUserInfo() throws Exception {
        // A bare Activity hosts the header view on its own, with no app screen around it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BesTvCommonHeaderView header = new BesTvCommonHeaderView(a, null);
        a.setContentView(header);
        TextView name = header.findViewById(R.id.home_user_name);
        // Logged out, the header shows the login prompt and its user area opens the login screen.
        assertEquals("请登录", name.getText().toString());
        header.setShowingTimeAndWifiStatus(true);
        assertEquals(View.VISIBLE, header.findViewById(R.id.time_and_net).getVisibility());

        header.findViewById(R.id.home_top_user).performClick();
        assertTrue(Pass.opened(tv, null).getClass().getSimpleName().equals("LoginTvActivity"));
        // Closes the login screen before the logged-in half of the test.
        tv.close();

        // The VIP purchase and login change the server and the app state; the header is expected
        // to show the new user and VIP text once this event has been dispatched.
        PayApi.payVip(HostApp.server(), "10001");
        Pass.login("13800138000");
        EventDispatcher.getInstance().dispatch(new Event(5242884, ""));
        tv.idle(100);
        assertEquals("小明", name.getText().toString());
        assertEquals("VIP会员 2027-12-31到期", ((TextView) header.findViewById(R.id.home_vip_time)).getText().toString());
        header.findViewById(R.id.home_top_user).performClick();
        // Logged in, the same user area opens the user info screen instead of login.
        assertTrue(Pass.opened(tv, null) instanceof UserInfoTvActivity);
        header.release();
    }
}
