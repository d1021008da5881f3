/*
 * Wraps a given view as a ViewBinding root with no child fields; bind stores the view as is and
 * getRoot returns it unchanged.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGridBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemGridBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridBinding bind(@NonNull View rootView) {
    return new ItemGridBinding(rootView);
  }
}
