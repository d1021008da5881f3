/*
 * View binding for R.layout.item_about with no bound children: bind wraps the given root without
 * lookups or casts, so it never throws, and inflate loads the layout and adds it to a parent only
 * on request.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellatec.minebusiness.R;

public final class ItemAboutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemAboutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutBinding bind(@NonNull View rootView) {
    return new ItemAboutBinding(rootView);
  }
}
