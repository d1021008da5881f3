/*
 * Drives the TV app's main screen under Robolectric against the host's local server and checks
 * what each home tab shows and where its items lead. Most tests reach the screen through toMain,
 * which launches, accepts the privacy terms and dismisses the pop-up. They then pick a tab with
 * selectTab, which reads the visible fragment's view through shownTab. The server's shared state
 * map is seeded for the study test and cleared in close. The secondary-list tests skip the main
 * screen and open their route directly through ARouter.
 */
package com.tellatec.classificationbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.tellatec.bestvyk.MainActivity;

import component.toolkit.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.HostApp;
import host.Tv;

/** The main screen's classification, study and mine tabs and the secondary list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeTabsTest {
    /**
     * Tests that never call toMain use this unlaunched instance directly to idle and read the top
     * activity; toMain replaces it with a launched one.
     */
    private Tv tv = new Tv();

    @After
    public void close() {
        tv.close();
        // Removes the course list seeded by the study test, so its 120 courses don't carry over
        // into later tests that share the same server.
        HostApp.server().state.remove("courses:2");
    }

    /** Launches, agrees to the privacy terms and returns the view of the tab shown. */
    private View toMain() {
        tv = Tv.launch();
        // Startup waits on the splash screen until the privacy agreement is clicked.
        tv.top().findViewById(com.tellatec.bestvyk.R.id.tv_splash_agree).performClick();
        // Two seconds of looper time let the splash screen hand over to the main activity and let
        // its first loads run before the pop-up is awaited.
        tv.idle(2000);
        tv.until(() -> tv.dialog() != null).press(KeyEvent.KEYCODE_BACK); // the user closes the operation pop-up
        return shownTab();
    }

    /** Selects a tab of the config's tags (学习中心, 精选, 小学, 我的) as the tab bar does. */
    private View selectTab(int index) {
        ((MainActivity) tv.top()).selectTab(index);
        // One second lets the chosen tab's fragment be shown and its requests return before
        // shownTab looks for it.
        tv.idle(1000);
        return shownTab();
    }

    /**
     * Returns the view of the first fragment that is not hidden and has a view. This relies on the
     * other tabs' fragments being hidden. It returns null when no fragment qualifies.
     */
    private View shownTab() {
        for (Fragment f : ((MainActivity) tv.top()).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void classificationTabCardsFollowTheirLinks() {
        // The server's page yields three rows here, and the two titles checked next are among the
        // rendered texts.
        RecyclerView rows = toMain().findViewById(R.id.rv_classification);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(tv.texts().containsAll(java.util.List.of("精选专辑", "推荐课程")));
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.list)).getChildAt(0).requestFocus();
        // Focus starts on the first card of the first row, so moving right selects the second card
        // and centre opens it. The group_id of "2" asserted below is that card's link.
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.idle(500);
        assertEquals("AlbumListActivity", tv.top().getClass().getSimpleName());
        assertEquals("2", tv.top().getIntent().getStringExtra("group_id"));
    }

    @Test
    public void studyHomeShowsSubjectsAndPagesCoursesAsTheUserMovesDown() {
        // Builds 120 courses with ids 3000 to 3119. Paging at 99 a page then needs a second
        // request for the last 21.
        JSONArray many = new JSONArray();
        for (int i = 0; i < 120; i++) {
            many.add(Map.of("course_id", 3000 + i, "course_name", "课程" + i));
        }
        // The server answers with this list under the "courses:2" key.
        HostApp.server().state.put("courses:2", many);
        toMain();
        // Logged in after the main screen resumed, so its delayed user refresh (which reloads the subjects) stays out.
        SPUtils.getInstance("dybx_sp_common_config").put("token", "t1");
        View study = selectTab(0);
        RecyclerView subjects = study.findViewById(com.tellatec.studybusiness.R.id.rv_study_home_left_tab);
        RecyclerView courses = study.findViewById(com.tellatec.studybusiness.R.id.study_rv_right);
        // Before any subject is focused, the server's defaults give three subjects and five
        // courses.
        assertEquals(3, subjects.getAdapter().getItemCount());
        assertEquals(5, courses.getAdapter().getItemCount());
        // Focusing the second subject loads its courses, which replace the five and arrive in
        // pages of 99.
        subjects.getChildAt(1).requestFocus();
        waitForCourses(courses, 99); // the first page: 99 courses a page
        // Scrolling to position 98, the last one loaded, is what brings the next page and grows
        // the adapter from 99 to 120.
        courses.scrollToPosition(98);
        waitForCourses(courses, 120);
        assertEquals(120, courses.getAdapter().getItemCount());
        // The last laid-out child is clicked. Its adapter position p maps to course id 3000 + p as
        // built above, so position 100 would give "3100".
        View last = courses.getChildAt(courses.getChildCount() - 1);
        last.performClick();
        tv.idle(500);
        assertEquals("LessonDetailActivity", tv.top().getClass().getSimpleName());
        assertEquals(String.valueOf(3000 + courses.getChildAdapterPosition(last)), tv.top().getIntent().getStringExtra("course_id"));
    }

    /**
     * Waits for the adapter to hold exactly count items. A larger total would never match, so
     * count must be the full total expected after each page.
     */
    private void waitForCourses(RecyclerView courses, int count) {
        tv.until(() -> courses.getAdapter().getItemCount() == count);
        assertEquals(count, courses.getAdapter().getItemCount());
    }

    @Test
    public void studyHomeAsksToLogInWhenLoggedOut() {
        toMain();
        selectTab(0);
        // With no token stored, the study tab shows a login prompt instead of its subjects.
        assertTrue(tv.texts().contains("登录后查看更多内容"));
    }

    @Test
    public void mineTabItemsFollowTheirRoutes() {
        toMain();
        View mine = selectTab(3);
        assertTrue(tv.texts().containsAll(java.util.List.of("个人信息", "设置", "关于我们")));
        // mine_rv_container holds one list per section as children. Child 3 is the list whose
        // first item opens the settings screen.
        RecyclerView second = (RecyclerView) ((ViewGroup) mine.findViewById(com.tellatec.minebusiness.R.id.mine_rv_container)).getChildAt(3);
        second.getChildAt(0).performClick();
        tv.idle(500);
        assertEquals("SettingActivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void mineQrItemAsksToLogInWhenLoggedOut() {
        toMain();
        View mine = selectTab(3);
        // Child 1 is a section list whose fourth item, with no token stored, opens the TV login
        // screen with type "3".
        RecyclerView first = (RecyclerView) ((ViewGroup) mine.findViewById(com.tellatec.minebusiness.R.id.mine_rv_container)).getChildAt(1);
        first.getChildAt(3).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.idle(500);
        assertEquals("LoginTvActivity", tv.top().getClass().getSimpleName());
        assertEquals("3", tv.top().getIntent().getStringExtra("type"));
    }

    @Test
    public void secondaryListShowsThePageOfItsId() {
        // Opens the secondary list route with page id 101. The server's page for that id has one
        // row, titled as checked below.
        ARouter.getInstance().build("/secondary/list").withString("page_id", "101").navigation();
        tv.idle(1500);
        RecyclerView rows = tv.top().findViewById(R.id.rv_classification);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(tv.texts().contains("专题"));
    }

    @Test
    public void secondaryListWithoutPageIdClosesWithParameterError() {
        // Without a page_id the screen toasts a parameter error and finishes, so no activity is
        // left on top.
        ARouter.getInstance().build("/secondary/list").navigation();
        tv.idle(500);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, tv.top());
    }

    @Test
    public void pageWithoutContentShowsEmptyState() {
        // The server has no content for page id 999, so the list shows its empty-state text.
        ARouter.getInstance().build("/secondary/list").withString("page_id", "999").navigation();
        tv.idle(1500);
        assertTrue(tv.texts().contains("暂无数据"));
    }
}
