/*
 * Binds activity_main, whose LinearLayout root also serves as the container. It requires a content
 * frame, a TvTabLayout and a BesTvCommonHeaderView, all found by id. inflate produces the views
 * and hands them to bind, which throws with the resource name of the first absent view. The
 * binding then exposes the root, container, tab layout and header.
 */
package com.tellatec.bestvyk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.bestvyk.R;
import com.tellatec.passservice.widget.BesTvCommonHeaderView;
import com.owen.tab.TvTabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TvTabLayout tabLayout;

  @NonNull
  public final BesTvCommonHeaderView topTitle;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout content, @NonNull TvTabLayout tabLayout,
      @NonNull BesTvCommonHeaderView topTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tabLayout = tabLayout;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not placed in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The container is the root itself cast to LinearLayout, so container and getRoot() return
      // the same object.
      LinearLayout container = (LinearLayout) rootView;

      // content is checked first, then tab_layout, then top_title; a layout missing both
      // tab_layout and top_title reports tab_layout.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TvTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_title;
      BesTvCommonHeaderView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, container, content, tabLayout, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
