/*
 * Wraps a LinearLayout as the root that getRoot returns; there are no child view fields, and the
 * only constructor is private.
 */
package com.tellatec.archservice.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutHeaderRefreshcontainerRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutHeaderRefreshcontainerRecyclerviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
