/*
 * Binds the activity_bestv_auth_error layout to typed fields. inflate builds the view tree and
 * hands it to bind, which looks up six child views by ID and wraps them with the ConstraintLayout
 * root. Four of those views are kept as public fields. bind throws if any of the six is absent,
 * and the message names the first one not found.
 */
package com.tellatec.passservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.R;

public final class ActivityBestvAuthErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bestvAuthDeviceErrMsgTv;

  @NonNull
  public final RecyclerView bestvAuthErrorRv;

  @NonNull
  public final TextView bestvAuthErrorTitle;

  @NonNull
  public final TextView bestvAuthUserErrMsgTv;

  /**
   * Takes all six views that bind found, but stores neither LinearLayout; those two are only
   * checked for presence in bind.
   */
  private ActivityBestvAuthErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bestvAuthDeviceErrMsgTv, @NonNull LinearLayout bestvAuthErrorContent,
      @NonNull LinearLayout bestvAuthErrorInfo, @NonNull RecyclerView bestvAuthErrorRv,
      @NonNull TextView bestvAuthErrorTitle, @NonNull TextView bestvAuthUserErrMsgTv) {
    this.rootView = rootView;
    this.bestvAuthDeviceErrMsgTv = bestvAuthDeviceErrMsgTv;
    this.bestvAuthErrorRv = bestvAuthErrorRv;
    this.bestvAuthErrorTitle = bestvAuthErrorTitle;
    this.bestvAuthUserErrMsgTv = bestvAuthUserErrMsgTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBestvAuthErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBestvAuthErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then adds the root by hand, so attachToParent set to true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_bestv_auth_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBestvAuthErrorBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // The lookups run in order and leave this labeled block at the first null, so only a full pass
    // reaches the constructor. For example, if bestv_auth_error_rv is absent, id keeps that value
    // and the title and user-message lookups never run.
    missingId: {
      id = R.id.bestv_auth_device_err_msg_tv;
      TextView bestvAuthDeviceErrMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (bestvAuthDeviceErrMsgTv == null) {
        break missingId;
      }

      id = R.id.bestv_auth_error_content;
      LinearLayout bestvAuthErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (bestvAuthErrorContent == null) {
        break missingId;
      }

      id = R.id.bestv_auth_error_info;
      LinearLayout bestvAuthErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (bestvAuthErrorInfo == null) {
        break missingId;
      }

      id = R.id.bestv_auth_error_rv;
      RecyclerView bestvAuthErrorRv = ViewBindings.findChildViewById(rootView, id);
      if (bestvAuthErrorRv == null) {
        break missingId;
      }

      id = R.id.bestv_auth_error_title;
      TextView bestvAuthErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (bestvAuthErrorTitle == null) {
        break missingId;
      }

      id = R.id.bestv_auth_user_err_msg_tv;
      TextView bestvAuthUserErrMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (bestvAuthUserErrMsgTv == null) {
        break missingId;
      }

      // Casts the given view to ConstraintLayout, so bind expects the layout's root to be one.
      return new ActivityBestvAuthErrorBinding((ConstraintLayout) rootView, bestvAuthDeviceErrMsgTv,
          bestvAuthErrorContent, bestvAuthErrorInfo, bestvAuthErrorRv, bestvAuthErrorTitle,
          bestvAuthUserErrMsgTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
