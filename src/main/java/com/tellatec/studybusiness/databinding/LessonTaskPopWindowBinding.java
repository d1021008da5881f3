/*
 * Holds a given view as a ViewBinding root without any child lookups, so bind cannot fail on a
 * missing id; callers must inflate the layout themselves.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LessonTaskPopWindowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LessonTaskPopWindowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonTaskPopWindowBinding bind(@NonNull View rootView) {
    return new LessonTaskPopWindowBinding(rootView);
  }
}
