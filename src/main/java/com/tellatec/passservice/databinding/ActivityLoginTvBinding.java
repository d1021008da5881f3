/*
 * Binds the activity_login_tv layout to typed fields. inflate creates the view tree and passes it
 * to bind, which looks up twelve child views by ID and wraps them with the LinearLayout root. Ten
 * of those views are exposed as public final fields: two frames, the QR code image, loading image,
 * logo and mask, the reload button, layout and tip, and an animation text view. bind throws a
 * NullPointerException naming the first ID it cannot find, so the layout must contain all twelve
 * views.
 */
package com.tellatec.passservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.R;

public final class ActivityLoginTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final FrameLayout fl2;

  @NonNull
  public final ImageView qrcodeImg;

  @NonNull
  public final ImageView qrcodeLoadingIv;

  @NonNull
  public final ImageView qrcodeLogo;

  @NonNull
  public final FrameLayout qrcodeMask;

  @NonNull
  public final TextView qrcodeReloadBtn;

  @NonNull
  public final LinearLayout qrcodeReloadLayout;

  @NonNull
  public final TextView qrcodeReloadTipTv;

  @NonNull
  public final TextView tvLoginAnimation;

  /**
   * Receives all twelve views that bind found; loginTvPrivacyEnter and qrcodeFl are dropped here
   * and are not reachable from the binding afterwards.
   */
  private ActivityLoginTvBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fl1,
      @NonNull FrameLayout fl2, @NonNull TextView loginTvPrivacyEnter,
      @NonNull FrameLayout qrcodeFl, @NonNull ImageView qrcodeImg,
      @NonNull ImageView qrcodeLoadingIv, @NonNull ImageView qrcodeLogo,
      @NonNull FrameLayout qrcodeMask, @NonNull TextView qrcodeReloadBtn,
      @NonNull LinearLayout qrcodeReloadLayout, @NonNull TextView qrcodeReloadTipTv,
      @NonNull TextView tvLoginAnimation) {
    this.rootView = rootView;
    this.fl1 = fl1;
    this.fl2 = fl2;
    this.qrcodeImg = qrcodeImg;
    this.qrcodeLoadingIv = qrcodeLoadingIv;
    this.qrcodeLogo = qrcodeLogo;
    this.qrcodeMask = qrcodeMask;
    this.qrcodeReloadBtn = qrcodeReloadBtn;
    this.qrcodeReloadLayout = qrcodeReloadLayout;
    this.qrcodeReloadTipTv = qrcodeReloadTipTv;
    this.tvLoginAnimation = tvLoginAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created without a container's layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginTvBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup now running, so once a lookup breaks out it still names the view
    // that was not found.
    int id;
    // Each lookup leaves this labeled block on the first null, and only a full pass of all twelve
    // reaches the constructor. For example, if qrcode_mask is absent, id stays on qrcode_mask and
    // the four lookups after it are skipped.
    missingId: {
      id = R.id.fl_1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.fl_2;
      FrameLayout fl2 = ViewBindings.findChildViewById(rootView, id);
      if (fl2 == null) {
        break missingId;
      }

      // Required like every other view, even though the binding does not keep it.
      id = R.id.login_tv_privacy_enter;
      TextView loginTvPrivacyEnter = ViewBindings.findChildViewById(rootView, id);
      if (loginTvPrivacyEnter == null) {
        break missingId;
      }

      id = R.id.qrcode_fl;
      FrameLayout qrcodeFl = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeFl == null) {
        break missingId;
      }

      id = R.id.qrcode_img;
      ImageView qrcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImg == null) {
        break missingId;
      }

      id = R.id.qrcode_loading_iv;
      ImageView qrcodeLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLoadingIv == null) {
        break missingId;
      }

      id = R.id.qrcode_logo;
      ImageView qrcodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLogo == null) {
        break missingId;
      }

      id = R.id.qrcode_mask;
      FrameLayout qrcodeMask = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeMask == null) {
        break missingId;
      }

      id = R.id.qrcode_reload_btn;
      TextView qrcodeReloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeReloadBtn == null) {
        break missingId;
      }

      id = R.id.qrcode_reload_layout;
      LinearLayout qrcodeReloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeReloadLayout == null) {
        break missingId;
      }

      id = R.id.qrcode_reload_tip_tv;
      TextView qrcodeReloadTipTv = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeReloadTipTv == null) {
        break missingId;
      }

      id = R.id.tv_login_animation;
      TextView tvLoginAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAnimation == null) {
        break missingId;
      }

      // Casts the given view to LinearLayout, so bind expects the layout's root to be a
      // LinearLayout.
      return new ActivityLoginTvBinding((LinearLayout) rootView, fl1, fl2, loginTvPrivacyEnter,
          qrcodeFl, qrcodeImg, qrcodeLoadingIv, qrcodeLogo, qrcodeMask, qrcodeReloadBtn,
          qrcodeReloadLayout, qrcodeReloadTipTv, tvLoginAnimation);
    }
    // Reached only after a break; getResourceName turns the stored numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
