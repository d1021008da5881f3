/*
 * Wraps a LinearLayout as the root that getRoot returns; it has no child view fields, and its only
 * constructor is private.
 */
package com.tellatec.bestvyk.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
