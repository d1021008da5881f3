/*
 * Wraps an already inflated view as a ViewBinding root; bind exposes no typed children, performs
 * no lookups, and getRoot hands back the same view it received.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LessonDetailTaskPopwindowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LessonDetailTaskPopwindowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonDetailTaskPopwindowBinding bind(@NonNull View rootView) {
    return new LessonDetailTaskPopwindowBinding(rootView);
  }
}
