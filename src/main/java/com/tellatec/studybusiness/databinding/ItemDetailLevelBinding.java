/*
 * Holds a caller-inflated view as a ViewBinding root; bind performs no id lookups, so it cannot
 * throw for missing children and exposes no typed fields.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDetailLevelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemDetailLevelBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailLevelBinding bind(@NonNull View rootView) {
    return new ItemDetailLevelBinding(rootView);
  }
}
