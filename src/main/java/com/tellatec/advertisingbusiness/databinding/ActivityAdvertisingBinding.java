/*
 * Typed access to the activity_advertising views: the root frame, the background image, and the
 * skip image and text, each found once by bind. inflate builds the layout without a parent and
 * binds it; bind also accepts a root inflated elsewhere. Every view is required, and the first
 * missing one aborts with a NullPointerException naming its resource.
 */
package com.tellatec.advertisingbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.advertisingbusiness.R;

/**
 * View binding for R.layout.activity_advertising.
 */
public final class ActivityAdvertisingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivSkip;

  @NonNull
  public final TextView tvSkip;

  private ActivityAdvertisingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivSkip, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivSkip = ivSkip;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller attaches the root itself, e.g. with setContentView.
    return bind(inflater.inflate(R.layout.activity_advertising, null, false));
  }

  @NonNull
  public static ActivityAdvertisingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_skip;
      ImageView ivSkip = ViewBindings.findChildViewById(rootView, id);
      if (ivSkip == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The root must be a FrameLayout, else the cast throws ClassCastException.
      return new ActivityAdvertisingBinding((FrameLayout) rootView, ivBg, ivSkip, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
