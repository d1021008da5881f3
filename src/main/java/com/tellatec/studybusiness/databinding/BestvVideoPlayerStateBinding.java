/*
 * Wraps an already inflated view as a ViewBinding root without looking up any children, so bind
 * cannot fail on a missing id; callers inflate the layout themselves.
 */
package com.tellatec.studybusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BestvVideoPlayerStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BestvVideoPlayerStateBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BestvVideoPlayerStateBinding bind(@NonNull View rootView) {
    return new BestvVideoPlayerStateBinding(rootView);
  }
}
