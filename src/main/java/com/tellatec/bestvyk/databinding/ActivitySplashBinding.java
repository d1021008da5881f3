/*
 * Binds activity_splash, whose FrameLayout root is also exposed as splashRoot, and wraps the
 * included agreement layout in its own ItemIncludeAgreementBinding. bind finds the include by id
 * and then calls ItemIncludeAgreementBinding.bind. A missing view inside the include therefore
 * throws from that nested call rather than from here.
 */
package com.tellatec.bestvyk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.bestvyk.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemIncludeAgreementBinding includeAgreement;

  @NonNull
  public final FrameLayout splashRoot;

  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull ItemIncludeAgreementBinding includeAgreement,
      @NonNull FrameLayout splashRoot) {
    this.rootView = rootView;
    this.includeAgreement = includeAgreement;
    this.splashRoot = splashRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.include_agreement;
      // The include is fetched as a plain View, because its typed fields come from the nested
      // binding.
      View includeAgreement = ViewBindings.findChildViewById(rootView, id);
      if (includeAgreement == null) {
        break missingId;
      }
      // This nested bind casts the found view to FrameLayout and checks seven children, so the
      // included layout's root has to be a FrameLayout.
      ItemIncludeAgreementBinding binding_includeAgreement = ItemIncludeAgreementBinding.bind(includeAgreement);

      // splashRoot and getRoot() refer to the same FrameLayout.
      FrameLayout splashRoot = (FrameLayout) rootView;

      return new ActivitySplashBinding((FrameLayout) rootView, binding_includeAgreement,
          splashRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
