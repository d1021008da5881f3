/*
 * Runs the study screens against the stub server and follows the video player through a
 * StateObserver that records each state type in order. @Before registers the observer and marks
 * where this test's requests begin in the shared server log, and sent counts only requests after
 * that mark. @After closes the screens, removes the observer and resets the server failure
 * switches and the network cancel flag, because the server and the singleton managers are shared
 * by all tests. Most tests log in a fresh number so that progress from another test does not
 * count.
 */
package com.tellatec.studybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.videoplayer.manager.PlayControlManager;
import com.tellatec.passservice.login.data.datasource.LoginDataSource;
import com.tellatec.passservice.user.UserInfoManager;
import com.tellatec.report.ReportManager;
import com.tellatec.report.room.ReportDatabase;
import com.tellatec.report.room.dao.ReportDao;
import com.tellatec.report.room.model.ReportInfo;
import com.tellatec.studybusiness.videoplayer.BesTvVideoPlayerUi;
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory;
import com.tellatec.studybusiness.videoplayer.state.StateObserver;
import com.tellatec.uicomponent.DynamicWatermarkView;
import com.tellatec.uicomponent.utils.NetworkOptManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import host.HostApp;
import host.Tv;
import stubserver.PassApi;
import stubserver.PayApi;
import stubserver.StubServer;

/** The study jobs: lesson detail, the player, progress reports, the intro video, the platform's check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StudyTest {
    private final StubServer server = HostApp.server();
    private final Tv tv = new Tv();
    /**
     * State types in the order the player emitted them; tests compare their positions with
     * indexOf.
     */
    private final List<Integer> states = new ArrayList<>();
    private final StateObserver observer = s -> states.add(s.getType());
    /**
     * Size of the server log when this test started.
     */
    private int from;

    @Before
    public void watch() {
        StateManagerFactory.INSTANCE.getStateManager().addObserver(observer);
        from = server.log.size();
    }

    @After
    public void close() {
        tv.close();
        StateManagerFactory.INSTANCE.getStateManager().removeObserver(observer);
        // These switches live on the shared server and singleton and would otherwise leak into the
        // next test.
        server.state.remove("study.media_down");
        server.state.remove("study.reports_down");
        NetworkOptManager.INSTANCE.setCancelRequested(false);
    }

    private static final AtomicInteger users = new AtomicInteger();

    /** Logs in a new user (the first login of a number registers it), so no progress of another test counts. */
    private String login() {
        // 137 plus the counter padded to eight digits: the first call gives 13700000001.
        return login(String.format("137%08d", users.incrementAndGet()));
    }

    /** Phone login (SMS code as the phone gets it), then the app loads the user. */
    private String login(String mobile) {
        LoginDataSource.INSTANCE.sendSmsCode(Map.of("mobile", mobile));
        SPUtils.getInstance("dybx_sp_common_config").put("token", LoginDataSource.INSTANCE.login(
            Map.of("type", "1", "account", mobile, "verify_data", PassApi.smsCode(server, mobile))).token.token);
        // The user loads after this call returns, so until waits for the uid to appear in
        // preferences.
        UserInfoManager.INSTANCE.requestUserInfo(false);
        tv.until(() -> !uid().isEmpty());
        return uid();
    }

    private static String uid() {
        // Empty when no user is loaded, which the wait in login relies on.
        return SPUtils.getInstance("dybx_sp_common_config").getString("uid", "");
    }

    private Activity open(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
        return tv.settle().idle(2000).top();
    }

    private Activity play(String path, String key, String value) {
        Activity a = open(path, key, value);
        // Returns only once the player has reported state 6.
        tv.until(() -> states.contains(6));
        return a;
    }

    /** Requests of this test that contain the text. */
    private long sent(String what) {
        // Counts matching log lines from this test's mark onward, so a request logged twice counts
        // twice.
        return server.log.subList(from, server.log.size()).stream().filter(l -> l.contains(what)).count();
    }

    private static long progress() {
        return PlayControlManager.INSTANCE.getProgress();
    }

    @Test
    public void trialLessonPlaysAndPaidLessonGoesToPay() {
        login();
        Activity detail = play("/study/detail", "course_id", "101");
        assertTrue(tv.texts().contains("三年级数学 同步精讲"));
        assertTrue(states.indexOf(5) < states.indexOf(6)); // loading, then playing
        long at = progress();
        tv.idle(3000);
        // 3 s of idling must advance playback by at least 2 s, leaving slack for start-up.
        assertTrue(progress() >= at + 2000);
        assertEquals(View.GONE, detail.findViewById(R.id.bestv_player_loading).getVisibility());
        // FLAG_SECURE must be set on the detail window.
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        ViewGroup player = detail.findViewById(R.id.lesson_detail_video_player_ui);
        assertTrue(player.getChildAt(1) instanceof DynamicWatermarkView); // the user's watermark over the video
        ((ViewGroup) detail.findViewById(0x1000)).getChildAt(1).requestFocus(); // 第2讲, not bought
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER).idle(500);
        assertEquals("PayCourseCardActivity", tv.top().getClass().getSimpleName());
        // The paid lesson routes to the pay card with goods_type 3 passed on.
        assertEquals("3", tv.top().getIntent().getStringExtra("goods_type"));

        tv.close(); // the closed screen's lesson list no longer hears the player, and its watermark thread ends
        states.clear();
        EventDispatcher.getInstance().dispatchEvent(new Event(1048595, null)); // as an intro video's end
        // After close the old lesson list must not react to this event, so state 9 never appears.
        assertFalse(states.contains(9));
        // The watermark thread is found by its name; the test waits until no live thread has that
        // name.
        BooleanSupplier watermarkEnded = () -> Thread.getAllStackTraces().keySet().stream()
            .noneMatch(t -> t.getName().equals("DynamicWatermarkView"));
        tv.until(watermarkEnded);
        assertTrue(watermarkEnded.getAsBoolean());
    }

    @Test
    public void loggedOutLessonAsksForLogin() {
        Activity detail = open("/study/detail", "course_id", "101");
        // Logged out, the detail screen reports state 21 and never asks for a video URL.
        assertTrue(states.contains(21));
        ((ViewGroup) detail.findViewById(0x1000)).getChildAt(0).performClick();
        tv.idle(500); // routes pass the app's interceptor first
        assertEquals("LoginTvActivity", tv.top().getClass().getSimpleName());
        assertEquals(0, sent("study/video_url"));
    }

    @Test
    public void lockedTaskAndOfflineCourseDoNotPlay() {
        login();
        Activity detail = open("/study/detail", "course_id", "101");
        ((ViewGroup) detail.findViewById(0x1001)).getChildAt(1).performClick(); // 知识精讲, locked
        tv.idle(500);
        assertEquals("请先完成课前导学", ShadowToast.getTextOfLatestToast());
        // A locked task shows a toast and never requests video v12.
        assertEquals(0, sent("video_file_id=v12"));
        open("/study/detail", "course_id", "103");
        // Course 103 opens a dialog; its yes button leaves the earlier detail screen on top.
        tv.dialog().findViewById(R.id.dialog_detail_pop_yes).performClick();
        tv.settle();
        assertTrue(tv.top() == detail);
    }

    @Test
    public void playerPausesSeeksAndGoesOnToTheNextTask() {
        login();
        Activity detail = play("/study/detail", "course_id", "101");
        detail.findViewById(R.id.lesson_detail_second_root).requestFocus();
        // The first centre press enters full screen, the second pauses, and the third resumes;
        // RIGHT then seeks at least 15 s ahead.
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(((BesTvVideoPlayerUi) detail.findViewById(R.id.lesson_detail_video_player_ui)).isFullScreen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(PlayControlManager.INSTANCE.isPlaying());
        long at = progress();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER).press(KeyEvent.KEYCODE_DPAD_RIGHT).idle(1500);
        assertTrue(PlayControlManager.INSTANCE.isPlaying());
        assertTrue(progress() >= at + 15000);
        // With the media down, the end of the video asks for the next task's v12 exactly once and
        // the network-error view becomes visible.
        server.state.put("study.media_down", true);
        tv.idle(15000); // the end: the next task's video is asked for, and it cannot be opened
        assertEquals(1, sent("video_file_id=v12"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bestv_player_net).getVisibility());
    }

    @Test
    public void progressIsReportedAndKeptWhenSendingFails() {
        String uid = login();
        open("/study/detail", "course_id", "101");
        tv.idle(25000); // past 80 %
        // At least two progress reports are sent during play.
        assertTrue(sent("study/learn_processes") >= 2);
        ReportDao rows = ReportDatabase.getInstance(RuntimeEnvironment.getApplication()).getReportDao();
        server.state.put("study.reports_down", true);
        tv.close(); // leaving the page reports: the server fails, the report is kept
        tv.until(() -> !rows.getByUserId(uid).isEmpty());
        List<ReportInfo> kept = rows.getByUserId(uid);
        // Exactly one report row is kept for this uid after the failed send.
        assertEquals(1, kept.size());
        server.state.remove("study.reports_down");
        ReportManager.INSTANCE.reportFailData(); // as the main screen does
        tv.until(() -> rows.getByUserId(uid).isEmpty());
        // The kept data is sent twice: once in the failed send and once in the retry.
        assertEquals(2, sent(kept.get(0).data));
    }

    @Test
    public void introVideoPlays() {
        // The intro URL points at the stub server's media path.
        play("/study/intro", "url", server.apiHost() + "study/media/lesson-11.mp4");
        assertTrue(states.indexOf(5) < states.indexOf(6));
        tv.idle(2000);
        assertTrue(progress() >= 2000);
    }

    @Test
    public void platformContentStaysBlocked() throws Exception {
        PayApi.payVip(server, "10001"); // VIP: the VIP course goes through the platform's check
        login("13800138000");
        NetworkOptManager.INSTANCE.setCancelRequested(true); // the device's time check passed
        open("/study/detail", "course_id", "102");
        tv.idle(10000);
        // A failed check ends on the auth error screen with one play_forbid_failed report, no
        // video URL request and no playing state.
        assertEquals("BestvAuthErrorActivity", tv.top().getClass().getSimpleName());
        assertEquals(1, sent("play_forbid_failed"));
        assertEquals(0, sent("study/video_url"));
        assertFalse(states.contains(6));
    }

    @Test
    public void platformTitleIsRefusedByItsPlayer() {
        login("13800138000");
        open("/study/detail", "course_id", "104");
        // State 22 is reported and a message starting with 播放失败 is shown.
        assertTrue(states.contains(22));
        assertTrue(tv.texts().stream().anyMatch(t -> t.startsWith("播放失败")));
    }
}
