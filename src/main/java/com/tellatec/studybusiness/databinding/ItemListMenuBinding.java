/*
 * Wraps a view the caller has already inflated; bind does no id lookups and accepts any View type,
 * so getRoot returns exactly that view.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemListMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemListMenuBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListMenuBinding bind(@NonNull View rootView) {
    return new ItemListMenuBinding(rootView);
  }
}
