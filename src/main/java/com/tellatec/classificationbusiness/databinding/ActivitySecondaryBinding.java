/*
 * Binds the secondary activity layout: inflate loads R.layout.activity_secondary without attaching
 * it, adds it to the parent itself when asked, then bind looks up the required child views and
 * wraps them. Both a FrameLayout secondary_fl and a header view secondary_title must be present,
 * or bind throws a NullPointerException naming the first id it could not find. Only the root and
 * the title are stored; the frame is checked but then dropped.
 */
package com.tellatec.classificationbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.classificationbusiness.R;
import com.tellatec.passservice.widget.BesTvCommonHeaderView;

public final class ActivitySecondaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BesTvCommonHeaderView secondaryTitle;

  private ActivitySecondaryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout secondaryFl, @NonNull BesTvCommonHeaderView secondaryTitle) {
    this.rootView = rootView;
    this.secondaryTitle = secondaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_secondary, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecondaryBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds the one that failed.
    int id;
    missingId: {
      id = R.id.secondary_fl;
      FrameLayout secondaryFl = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFl == null) {
        break missingId;
      }

      id = R.id.secondary_title;
      BesTvCommonHeaderView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySecondaryBinding((LinearLayout) rootView, secondaryFl, secondaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
