/*
 * Checks StateLayout by wrapping a content view inside a page and reading what is visible after
 * each show call. collect walks the view tree depth first, recording the text for TextViews and
 * the class for other views, and skips a hidden view together with all its children. shown returns
 * that list for the page root, so each state can be compared as a whole.
 */
package com.tellatec.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.HostApp;
import kotlin.Unit;

/** StateLayout: content, loading, empty and error, as the app's screens switch them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StateLayoutTest {

    private static void collect(View v, List<Object> out) {
        // Returning on a view that is not VISIBLE drops its whole subtree, so INVISIBLE views are
        // skipped just like GONE ones.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Parents come before their children, so the list reads from the root down.
        out.add(v instanceof TextView ? ((TextView) v).getText().toString() : v.getClass());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<Object> shown(View v) {
        List<Object> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    @Test
    public void switchesBetweenContentLoadingEmptyAndError() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(a);
        TextView content = new TextView(a);
        content.setText("课程");
        page.addView(content);
        a.setContentView(page);
        // A one-element array lets the lambda change the count.
        int[] retries = {0};
        // The second config argument is the retry callback and must return Unit.INSTANCE as a
        // Kotlin function type; wrap puts the StateLayout between the page and the content.
        StateLayout state = new StateLayout(a).config(null, v -> {
            retries[0]++;
            return Unit.INSTANCE;
        }, null, null, null, null, true).wrap(content);

        state.showLoading();
        assertTrue(shown(page).contains(ProgressBar.class));
        assertFalse(shown(page).contains("课程"));

        state.showEmpty();
        // In the empty state only a LinearLayout with its text is visible; the content is hidden.
        assertEquals(List.of(FrameLayout.class, StateLayout.class, LinearLayout.class, "暂无数据"), shown(page));

        state.showError();
        assertTrue(shown(page).containsAll(List.of("页面加载失败", "重新加载")));
        // The last child is the error box, and its child 1 is the retry button; one click counts
        // exactly one retry.
        ViewGroup box = (ViewGroup) state.getChildAt(state.getChildCount() - 1);
        box.getChildAt(1).performClick();
        assertEquals(1, retries[0]);

        state.showContent();
        // showContent restores the page to its plain content with no state view left showing.
        assertEquals(List.of(FrameLayout.class, StateLayout.class, "课程"), shown(page));
        assertFalse(state.isShowingState());
    }
}
