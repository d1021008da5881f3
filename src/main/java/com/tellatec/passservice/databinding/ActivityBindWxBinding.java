/*
 * Typed access to the activity_bind_wx views: a LinearLayout root, a title bar from an included
 * layout wrapped in LayoutTitleBarBinding, and one TextView. inflate builds the layout, adds it to
 * the parent when asked, then binds; bind also accepts a root inflated elsewhere. A missing view
 * aborts with a NullPointerException naming it.
 */
package com.tellatec.passservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.R;

public final class ActivityBindWxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTitleBarBinding titleBar;

  @NonNull
  public final TextView wxButton;

  private ActivityBindWxBinding(@NonNull LinearLayout rootView, @NonNull LayoutTitleBarBinding titleBar, @NonNull TextView wxButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.wxButton = wxButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; the add, if asked for, happens next and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_wx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindWxBinding bind(@NonNull View rootView) {
    int id;
    // title_bar is checked first, so with both views absent the message names title_bar.
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutTitleBarBinding binding_titleBar = LayoutTitleBarBinding.bind(titleBar);

      id = R.id.wx_button;
      TextView wxButton = ViewBindings.findChildViewById(rootView, id);
      if (wxButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, else the cast throws ClassCastException.
      return new ActivityBindWxBinding((LinearLayout) rootView, binding_titleBar, wxButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
