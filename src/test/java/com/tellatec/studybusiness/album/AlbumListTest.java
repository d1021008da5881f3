/*
 * Opens the album screen through ARouter and checks it against the stub server's paged data. The
 * first test selects the last loaded card to pull in the next page, then clicks a card to reach
 * lesson detail. The second test shows that the screen closes itself with a toast when group_id is
 * missing.
 */
package com.tellatec.studybusiness.album;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.studybusiness.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.HostApp;
import host.Tv;

/** The album list (/study/album): paged cards from assembly/list; a card opens its router link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AlbumListTest {
    private final Tv tv = new Tv();

    @After
    public void close() {
        tv.close();
    }

    @Test
    public void pagesAsTheUserMovesDownAndOpensACard() {
        ARouter.getInstance().build("/study/album").withString("group_id", "1").navigation();
        tv.settle().idle(1500);
        RecyclerView grid = tv.top().findViewById(R.id.album_list_grid_view);
        // The first page holds 20 cards.
        assertEquals(20, grid.getAdapter().getItemCount());

        ((androidx.leanback.widget.VerticalGridView) grid).setSelectedPosition(19);
        tv.idle(1500);
        assertEquals(26, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        tv.idle(500);
        assertEquals("LessonDetailActivity", tv.top().getClass().getSimpleName());
        // Card 1 routes to lesson detail for course 102.
        assertEquals("102", tv.top().getIntent().getStringExtra("course_id"));
    }

    @Test
    public void withoutGroupIdTheScreenCloses() {
        ARouter.getInstance().build("/study/album").navigation();
        tv.idle(500);
        assertEquals("分组ID为空！", ShadowToast.getTextOfLatestToast());
        // A null top means no screen stayed open.
        assertEquals(null, tv.top());
    }
}
