/*
 * Wraps an already inflated view as a ViewBinding root; with no child lookups and no inflate
 * method, bind simply stores the view getRoot returns.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDetailEpisodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemDetailEpisodeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailEpisodeBinding bind(@NonNull View rootView) {
    return new ItemDetailEpisodeBinding(rootView);
  }
}
