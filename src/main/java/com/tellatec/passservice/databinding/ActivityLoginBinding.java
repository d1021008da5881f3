/*
 * Typed access to the activity_login views: phone and code inputs, a clear image, an agreement
 * checkbox and text, a login TextView, a send-code FrameLayout, a countdown text and an included
 * toolbar wrapped in LayoutToolbarBinding. inflate builds the layout, adds it to the parent when
 * asked, then calls bind, which looks up nine ids in alphabetical order. The first absent id
 * aborts with a NullPointerException naming it, so each looked-up view of a returned binding is
 * non-null.
 */
package com.tellatec.passservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final FrameLayout btnSendCode;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LayoutToolbarBinding titleBar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCountdown;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLogin, @NonNull FrameLayout btnSendCode, @NonNull CheckBox cbAgreement, @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull ImageView ivClear, @NonNull LayoutToolbarBinding titleBar, @NonNull TextView tvAgreement, @NonNull TextView tvCountdown) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSendCode = btnSendCode;
    this.cbAgreement = cbAgreement;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivClear = ivClear;
    this.titleBar = titleBar;
    this.tvAgreement = tvAgreement;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places the root itself, e.g. with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root instead of the parent, so bind always gets the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the view not found; e.g. a missing
    // et_phone is reported only after btn_login through et_code were found.
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      // The element with this id must be a FrameLayout; another type makes the assignment throw
      // ClassCastException, as does a non-CheckBox cb_agreement below.
      FrameLayout btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // An include, found as a plain View and wrapped by LayoutToolbarBinding.bind, as
      // include_toolbar is in ActivityBindPhoneNumberBinding.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_titleBar = LayoutToolbarBinding.bind(titleBar);

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // All nine lookups passed; the root must be a LinearLayout for this cast.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, btnSendCode, cbAgreement, etCode, etPhone, ivClear, binding_titleBar, tvAgreement, tvCountdown);
    }
    // The message carries the full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
