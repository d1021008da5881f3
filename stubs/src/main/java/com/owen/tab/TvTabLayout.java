/*
 * Stand-in for owen's TvTabLayout (not served; the app used a fork whose tabs also carry image
 * URLs): a horizontal tab bar for the remote. The bar itself holds focus; left/right select the
 * neighbouring tab. A tab shows its image (selected or normal) when it has one, else its text.
 */
package com.owen.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TvTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        private CharSequence text;
        private String normalImageUrl;
        private String selectedImageUrl;
        private int position = -1;
        private final FrameLayout view;
        private final TextView textView;
        private final ImageView imageView;

        Tab() {
            Context context = getContext();
            view = new FrameLayout(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            view.setPadding(padding, 0, padding, 0);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            view.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            view.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            view.setOnClickListener(v -> selectTab(position));
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            textView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public Tab setNormalImageUrl(String url) {
            normalImageUrl = url;
            return this;
        }

        public Tab setSelectedImageUrl(String url) {
            selectedImageUrl = url;
            return this;
        }

        void render(boolean selected) {
            String url = selected && !TextUtils.isEmpty(selectedImageUrl) ? selectedImageUrl : normalImageUrl;
            boolean image = !TextUtils.isEmpty(url);
            imageView.setVisibility(image ? VISIBLE : GONE);
            textView.setVisibility(image ? GONE : VISIBLE);
            if (image) {
                Glide.with(getContext()).load(url).into(imageView);
            }
            textView.setTextColor(selected ? Color.WHITE : Color.GRAY);
            float scale = selected && hasFocus() ? 1.15f : 1f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // In this stub, adding a tab never selects it, not even the first one, so nothing is
        // selected until selectTab runs. Owen's TvTabLayout, like TabLayout, selects the first tab
        // added.
        tab.render(false);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(position);
        Tab previous = selectedTab;
        if (previous == tab) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.render(false);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        tab.render(true);
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int current = selectedTab == null ? -1 : selectedTab.position;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && current > 0) {
            selectTab(current - 1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && current < tabs.size() - 1) {
            selectTab(current + 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Focus searches start from the selected tab, where the bar shows its focus. */
    @Override
    public void getFocusedRect(android.graphics.Rect r) {
        if (selectedTab == null) {
            super.getFocusedRect(r);
            return;
        }
        selectedTab.view.getDrawingRect(r);
        offsetDescendantRectToMyCoords(selectedTab.view, r);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (selectedTab != null) {
            selectedTab.render(true);
        }
    }
}
