/*
 * Holds a caller-inflated view as a ViewBinding root; there is no inflate method and bind looks up
 * no children, so it never fails on a missing id.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LessonDetailRightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LessonDetailRightBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonDetailRightBinding bind(@NonNull View rootView) {
    return new LessonDetailRightBinding(rootView);
  }
}
