/*
 * Meets the ViewBinding interface only: getRoot returns null, and this binding holds no views or
 * fields.
 */
package com.tellatec.passservice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopWindowQrcodeBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
