/*
 * Holds a given view as a ViewBinding root; bind only wraps it, performs no id lookups and exposes
 * no child fields, so getRoot returns exactly that view.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDetailOfflineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DialogDetailOfflineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailOfflineBinding bind(@NonNull View rootView) {
    return new DialogDetailOfflineBinding(rootView);
  }
}
