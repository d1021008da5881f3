/*
 * View binding for R.layout.activity_test in which the root itself serves as container, cast to
 * LinearLayout in the constructor. Unlike the other bindings, bind runs no presence checks: it
 * passes whatever findViewById returns for first_text and second_frame straight to the
 * constructor.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellatec.minebusiness.R;

/**
 * Binding for R.layout.activity_test: the root container with its first text and second frame.
 */
public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final FrameLayout secondFrame;

  private ActivityTestBinding(@NonNull View rootView, @NonNull TextView firstText,
      @NonNull FrameLayout secondFrame) {
    this.rootView = rootView;
    // Same object as rootView, typed as LinearLayout; a root of another type throws
    // ClassCastException here.
    this.container = (LinearLayout) rootView;
    this.firstText = firstText;
    this.secondFrame = secondFrame;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // The view types for both lookups are inferred from the constructor parameters.
    return new ActivityTestBinding(rootView, rootView.findViewById(R.id.first_text),
        rootView.findViewById(R.id.second_frame));
  }
}
