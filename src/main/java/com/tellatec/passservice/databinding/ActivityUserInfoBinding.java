/*
 * Binds the user-info screen's layout, whose LinearLayout root holds a save button text, an
 * included title bar and a RecyclerView list. inflate builds the view tree from
 * R.layout.activity_user_info and passes its root to bind. bind finds each required child by id
 * and wraps the title bar in its own LayoutTitleBarBinding. The result exposes those views as
 * final fields. If any child is missing, bind throws rather than returning a partial binding.
 */
package com.tellatec.passservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final LayoutTitleBarBinding titleBar;

  @NonNull
  public final RecyclerView userInfoList;

  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView saveButton, @NonNull LayoutTitleBarBinding titleBar, @NonNull RecyclerView userInfoList) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.titleBar = titleBar;
    this.userInfoList = userInfoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params generated for it, but it is attached
    // only below and only on request; asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, so the exception after the block names that exact view.
    missingId: {
      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its root is bound again; that bind throws too if
      // any of its own children is missing.
      LayoutTitleBarBinding binding_titleBar = LayoutTitleBarBinding.bind(titleBar);

      id = R.id.user_info_list;
      RecyclerView userInfoList = ViewBindings.findChildViewById(rootView, id);
      if (userInfoList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type gives a
      // ClassCastException here.
      return new ActivityUserInfoBinding((LinearLayout) rootView, saveButton, binding_titleBar, userInfoList);
    }
    // getResourceName turns the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
