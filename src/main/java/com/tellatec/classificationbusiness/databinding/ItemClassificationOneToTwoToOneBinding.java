/*
 * Binding stub: getRoot always throws UnsupportedOperationException, so callers must keep the item
 * view themselves and never ask for it here.
 */
package com.tellatec.classificationbusiness.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemClassificationOneToTwoToOneBinding implements ViewBinding {

  // This binding keeps no root view.
  @Override
  @NonNull
  public View getRoot() {
    throw new UnsupportedOperationException("Use your view implement");
  }
}
