/*
 * Binds the layout R.layout.activity_pay_vip to typed fields. inflate builds the view tree and
 * hands its root to bind, which resolves 13 ids in order and passes the results to the private
 * constructor. Each field is final and assigned once, so the views stay fixed for the binding's
 * lifetime. A missing id makes bind throw a NullPointerException naming that view instead of
 * returning.
 */
package com.tellatec.pay.databinding;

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

import com.tellatec.pay.R;

// vip购买页面
public final class ActivityPayVipBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it to LinearLayout, so the layout's
   * root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final TextView headName;

  @NonNull
  public final TextView headVipDes;

  @NonNull
  public final FrameLayout payVipHelp;

  @NonNull
  public final ImageView payVipIcon;

  @NonNull
  public final TextView priceGoods;

  @NonNull
  public final TextView pricePayableFinal;

  @NonNull
  public final TextView priceStrikeThru;

  @NonNull
  public final ImageView qrcodeImg;

  @NonNull
  public final ImageView qrcodeLogo;

  /**
   * qrcodeMask is a plain View and payVipHelp and vipAgreement are FrameLayouts; callers get only
   * these types' methods without casting.
   */
  @NonNull
  public final View qrcodeMask;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final FrameLayout vipAgreement;

  /**
   * Private; bind is its only caller and calls it only once all 13 views were found, so no field
   * is null.
   */
  private ActivityPayVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView headIcon,
      @NonNull TextView headName, @NonNull TextView headVipDes, @NonNull FrameLayout payVipHelp,
      @NonNull ImageView payVipIcon, @NonNull TextView priceGoods,
      @NonNull TextView pricePayableFinal, @NonNull TextView priceStrikeThru,
      @NonNull ImageView qrcodeImg, @NonNull ImageView qrcodeLogo, @NonNull View qrcodeMask,
      @NonNull TextView tvTips, @NonNull FrameLayout vipAgreement) {
    this.rootView = rootView;
    this.headIcon = headIcon;
    this.headName = headName;
    this.headVipDes = headVipDes;
    this.payVipHelp = payVipHelp;
    this.payVipIcon = payVipIcon;
    this.priceGoods = priceGoods;
    this.pricePayableFinal = pricePayableFinal;
    this.priceStrikeThru = priceStrikeThru;
    this.qrcodeImg = qrcodeImg;
    this.qrcodeLogo = qrcodeLogo;
    this.qrcodeMask = qrcodeMask;
    this.tvTips = tvTips;
    this.vipAgreement = vipAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created detached and no parent layout
   * params apply.
   */
  @NonNull
  public static ActivityPayVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityPayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself; attaching, if asked for,
    // happens in the next step.
    View root = inflater.inflate(R.layout.activity_pay_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 13 required views in declaration order and builds a binding only if every lookup
   * returns non-null.
   */
  @NonNull
  public static ActivityPayVipBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path knows which view was missing.
    int id;
    missingId: {
      id = R.id.head_icon;
      ImageView headIcon = ViewBindings.findChildViewById(rootView, id);
      if (headIcon == null) {
        break missingId;
      }

      id = R.id.head_name;
      TextView headName = ViewBindings.findChildViewById(rootView, id);
      if (headName == null) {
        break missingId;
      }

      id = R.id.head_vip_des;
      TextView headVipDes = ViewBindings.findChildViewById(rootView, id);
      if (headVipDes == null) {
        break missingId;
      }

      id = R.id.pay_vip_help;
      FrameLayout payVipHelp = ViewBindings.findChildViewById(rootView, id);
      if (payVipHelp == null) {
        break missingId;
      }

      id = R.id.pay_vip_icon;
      ImageView payVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (payVipIcon == null) {
        break missingId;
      }

      id = R.id.price_goods;
      TextView priceGoods = ViewBindings.findChildViewById(rootView, id);
      if (priceGoods == null) {
        break missingId;
      }

      id = R.id.price_payable_final;
      TextView pricePayableFinal = ViewBindings.findChildViewById(rootView, id);
      if (pricePayableFinal == null) {
        break missingId;
      }

      id = R.id.price_strike_thru;
      TextView priceStrikeThru = ViewBindings.findChildViewById(rootView, id);
      if (priceStrikeThru == null) {
        break missingId;
      }

      id = R.id.qrcode_img;
      ImageView qrcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImg == null) {
        break missingId;
      }

      id = R.id.qrcode_logo;
      ImageView qrcodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLogo == null) {
        break missingId;
      }

      id = R.id.qrcode_mask;
      View qrcodeMask = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeMask == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Example: if only vip_agreement is absent, twelve lookups succeed, this thirteenth one
      // breaks with id equal to R.id.vip_agreement, and the return below is never reached.
      id = R.id.vip_agreement;
      FrameLayout vipAgreement = ViewBindings.findChildViewById(rootView, id);
      if (vipAgreement == null) {
        break missingId;
      }

      // Casting rootView requires a LinearLayout root; any other root type raises
      // ClassCastException here.
      return new ActivityPayVipBinding((LinearLayout) rootView, headIcon, headName, headVipDes,
          payVipHelp, payVipIcon, priceGoods, pricePayableFinal, priceStrikeThru, qrcodeImg,
          qrcodeLogo, qrcodeMask, tvTips, vipAgreement);
    }
    // Turns the numeric id into its resource name, for example "com.tellatec.pay:id/vip_agreement", so
    // the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown on every failed lookup; the binding is never constructed first, so a failed bind
    // leaves nothing partly built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
