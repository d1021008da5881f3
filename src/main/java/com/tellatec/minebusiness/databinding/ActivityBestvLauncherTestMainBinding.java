/*
 * View binding for R.layout.activity_bestv_launcher_test_main, which binds no child views: bind
 * only wraps the given root without ID checks or casts, and inflate loads the layout and
 * optionally adds it to a parent.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellatec.minebusiness.R;

public final class ActivityBestvLauncherTestMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityBestvLauncherTestMainBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBestvLauncherTestMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBestvLauncherTestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here leaves attaching to the next step; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_bestv_launcher_test_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBestvLauncherTestMainBinding bind(@NonNull View rootView) {
    return new ActivityBestvLauncherTestMainBinding(rootView);
  }
}
