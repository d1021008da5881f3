/*
 * Stand-in for owen's TvRecyclerView (not served): a RecyclerView for remote-control focus, with
 * the members the app calls: item focus/click listeners, border keys, selection, spacing and
 * load-more. Layout attributes as the library's: tv_layoutManager ("V7LinearLayoutManager" or
 * "V7GridLayoutManager"), android:orientation, tv_numColumns, tv_isMenu (the focused item stays
 * activated when focus leaves) and tv_selectedItemIsCentered.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    /**
     * Told when a key would move focus out of the list; returning true consumes the key.
     */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean selectedItemCentered;
    private final boolean menu;
    private boolean hasMoreData;
    private boolean loadingMore;
    private View selectedItem;
    private int activatedPosition = NO_POSITION;
    private ItemDecoration spacing;

    public TvRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.tellatec.bestvyk.R.styleable.TvRecyclerView);
        int orientation = a.getInt(com.tellatec.bestvyk.R.styleable.TvRecyclerView_android_orientation, VERTICAL);
        // Only "V7GridLayoutManager" gets a grid in this stub, and every other name falls back to
        // a vertical or horizontal LinearLayoutManager. Owen's TvRecyclerView instead builds
        // whichever layout manager tv_layoutManager names, including its own grid and staggered
        // ones.
        if ("V7GridLayoutManager".equals(a.getString(com.tellatec.bestvyk.R.styleable.TvRecyclerView_tv_layoutManager))) {
            int columns = a.getInt(com.tellatec.bestvyk.R.styleable.TvRecyclerView_tv_numColumns, 1);
            setLayoutManager(new GridLayoutManager(context, columns, orientation, false));
        } else {
            setLayoutManager(new LinearLayoutManager(context, orientation, false));
        }
        menu = a.getBoolean(com.tellatec.bestvyk.R.styleable.TvRecyclerView_tv_isMenu, false);
        selectedItemCentered = a.getBoolean(com.tellatec.bestvyk.R.styleable.TvRecyclerView_tv_selectedItemIsCentered, false);
        a.recycle();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void finishLoadMoreWithNoMore() {
        loadingMore = false;
        hasMoreData = false;
    }

    /**
     * Space between items: vertical below, horizontal to the right of each.
     */
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                outRect.set(0, 0, horizontalSpacing, verticalSpacing);
            }
        };
        addItemDecoration(spacing);
    }

    /**
     * Scrolls to the item and gives it focus.
     */
    public void setSelection(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        scrollToPosition(position);
        post(() -> {
            ViewHolder shown = findViewHolderForAdapterPosition(position);
            if (shown != null) {
                shown.itemView.requestFocus();
            }
        });
    }

    /**
     * Marks one item as the current one (activated state), e.g. the chosen tab of a side list; an item laid out
     * later takes the state when it comes.
     */
    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setActivated(getChildAdapterPosition(getChildAt(i)) == position);
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : NO_POSITION;
    }

    public void smoothScrollToPositionWithOffset(int position, int offset) {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else {
            smoothScrollToPosition(position);
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        if (!child.hasFocusable()) {
            child.setFocusable(true);
        }
        if (activatedPosition != NO_POSITION) {
            child.setActivated(getChildAdapterPosition(child) == activatedPosition);
        }
        if (itemListener != null) {
            child.setOnClickListener(v -> itemListener.onItemClick(this, v, getChildAdapterPosition(v)));
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == selectedItem) {
            return;
        }
        if (itemListener != null && selectedItem != null && selectedItem.getParent() == this) {
            itemListener.onItemPreSelected(this, selectedItem, getChildAdapterPosition(selectedItem));
        }
        selectedItem = child;
        if (menu) {
            setItemActivated(getChildAdapterPosition(child));
        }
        if (selectedItemCentered) {
            boolean vertical = getLayoutManager() != null && getLayoutManager().canScrollVertically();
            int offset = vertical
                    ? (child.getTop() + child.getHeight() / 2) - getHeight() / 2
                    : (child.getLeft() + child.getWidth() / 2) - getWidth() / 2;
            smoothScrollBy(vertical ? 0 : offset, vertical ? offset : 0);
        }
        if (itemListener != null) {
            itemListener.onItemSelected(this, child, getChildAdapterPosition(child));
        }
        checkLoadMore();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (borderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = direction(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null
                    && !canScrollTowards(direction)
                    && borderListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean canScrollTowards(int direction) {
        switch (direction) {
            case FOCUS_UP:
                return canScrollVertically(-1);
            case FOCUS_DOWN:
                return canScrollVertically(1);
            case FOCUS_LEFT:
                return canScrollHorizontally(-1);
            default:
                return canScrollHorizontally(1);
        }
    }

    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /**
     * Asks for more once the last item shows, while more data is announced.
     */
    private void checkLoadMore() {
        LayoutManager manager = getLayoutManager();
        if (!hasMoreData || loadingMore || loadMoreListener == null || getAdapter() == null
                || getAdapter().getItemCount() == 0
                || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }
}
