/*
 * View binding for R.layout.activity_help_center under a RelativeLayout root. bind resolves four
 * required children in order, about_copy, about_user_id, rv_help_center_left and
 * rv_help_center_right, and throws NullPointerException with the resource name of the first
 * missing one. about_copy must exist but is not kept; the left list is a TvRecyclerView, the right
 * a plain RecyclerView.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.minebusiness.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ActivityHelpCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutUserId;

  @NonNull
  public final TvRecyclerView rvHelpCenterLeft;

  @NonNull
  public final RecyclerView rvHelpCenterRight;

  /**
   * aboutCopy is accepted but not stored.
   */
  private ActivityHelpCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aboutCopy, @NonNull TextView aboutUserId,
      @NonNull TvRecyclerView rvHelpCenterLeft, @NonNull RecyclerView rvHelpCenterRight) {
    this.rootView = rootView;
    this.aboutUserId = aboutUserId;
    this.rvHelpCenterLeft = rvHelpCenterLeft;
    this.rvHelpCenterRight = rvHelpCenterRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends layout params; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the view being searched, so after a break it names the missing one; for example,
      // a layout lacking rv_help_center_left fails there and rv_help_center_right is never looked
      // up.
      id = R.id.about_copy;
      TextView aboutCopy = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopy == null) {
        break missingId;
      }

      id = R.id.about_user_id;
      TextView aboutUserId = ViewBindings.findChildViewById(rootView, id);
      if (aboutUserId == null) {
        break missingId;
      }

      id = R.id.rv_help_center_left;
      TvRecyclerView rvHelpCenterLeft = ViewBindings.findChildViewById(rootView, id);
      if (rvHelpCenterLeft == null) {
        break missingId;
      }

      id = R.id.rv_help_center_right;
      RecyclerView rvHelpCenterRight = ViewBindings.findChildViewById(rootView, id);
      if (rvHelpCenterRight == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ActivityHelpCenterBinding((RelativeLayout) rootView, aboutCopy, aboutUserId,
          rvHelpCenterLeft, rvHelpCenterRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
