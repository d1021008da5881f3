/*
 * Wraps a view the caller has already inflated; bind accepts any View type, looks up no children
 * and so never throws for a missing id.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogMoreInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DialogMoreInfoBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreInfoBinding bind(@NonNull View rootView) {
    return new DialogMoreInfoBinding(rootView);
  }
}
