/*
 * Wraps a FrameLayout as the root that getRoot returns; it has no child view fields, and its only
 * constructor is private.
 */
package com.tellatec.bestvyk.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemMenuBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
