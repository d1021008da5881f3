/*
 * View binding for R.layout.activity_developers exposing two required check boxes under a
 * RelativeLayout root. bind looks up cb_environment_pre and then cb_home_pre, and throws
 * NullPointerException naming the first one absent, so a layout missing both reports only
 * cb_environment_pre.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.minebusiness.R;

public final class ActivityDevelopersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbEnvironmentPre;

  @NonNull
  public final CheckBox cbHomePre;

  private ActivityDevelopersBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbEnvironmentPre, @NonNull CheckBox cbHomePre) {
    this.rootView = rootView;
    this.cbEnvironmentPre = cbEnvironmentPre;
    this.cbHomePre = cbHomePre;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevelopersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevelopersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; with attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_developers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevelopersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so the code after the block can name the missing view.
      id = R.id.cb_environment_pre;
      CheckBox cbEnvironmentPre = ViewBindings.findChildViewById(rootView, id);
      if (cbEnvironmentPre == null) {
        break missingId;
      }

      id = R.id.cb_home_pre;
      CheckBox cbHomePre = ViewBindings.findChildViewById(rootView, id);
      if (cbHomePre == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityDevelopersBinding((RelativeLayout) rootView, cbEnvironmentPre, cbHomePre);
    }
    // Reached only through a break; the message ends with the resource name, such as
    // package:id/cb_home_pre when only that box is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
