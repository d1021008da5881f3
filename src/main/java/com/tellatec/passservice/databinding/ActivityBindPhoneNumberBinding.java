/*
 * Typed access to the activity_bind_phone_number views: a LinearLayout root, two EditTexts, a
 * clear image, four TextViews and an included toolbar wrapped in LayoutToolbarBinding. inflate
 * creates the layout, adds it to the parent when asked, then calls bind; bind also accepts a root
 * inflated elsewhere. Lookups run in a fixed order, and the first missing id aborts with a
 * NullPointerException naming it, so every view field of a returned binding is non-null.
 */
package com.tellatec.passservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.R;

public final class ActivityBindPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvResendCode;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvVoiceCode;

  private ActivityBindPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhoneNumber, @NonNull EditText etSmsCode, @NonNull LayoutToolbarBinding includeToolbar, @NonNull ImageView ivClear, @NonNull TextView tvGetCode, @NonNull TextView tvResendCode, @NonNull TextView tvSubmit, @NonNull TextView tvVoiceCode) {
    this.rootView = rootView;
    this.etPhoneNumber = etPhoneNumber;
    this.etSmsCode = etSmsCode;
    this.includeToolbar = includeToolbar;
    this.ivClear = ivClear;
    this.tvGetCode = tvGetCode;
    this.tvResendCode = tvResendCode;
    this.tvSubmit = tvSubmit;
    this.tvVoiceCode = tvVoiceCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places the root itself, e.g. with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not the parent, while the parent
    // still supplies layout params; the add follows separately.
    View root = inflater.inflate(R.layout.activity_bind_phone_number, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view; e.g. with only
    // tv_submit absent, the message names tv_submit.
    missingId: {
      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // The include is found as a plain View, since its root type belongs to the included layout.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Exceptions from the toolbar's own bind propagate directly, bypassing the message below.
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_resend_code;
      TextView tvResendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendCode == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_voice_code;
      TextView tvVoiceCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceCode == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root other than LinearLayout makes the
      // cast throw ClassCastException.
      return new ActivityBindPhoneNumberBinding((LinearLayout) rootView, etPhoneNumber, etSmsCode, binding_includeToolbar, ivClear, tvGetCode, tvResendCode, tvSubmit, tvVoiceCode);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
