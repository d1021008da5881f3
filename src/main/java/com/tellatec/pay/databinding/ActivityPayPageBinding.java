/*
 * Binds the purchase-page layout to typed fields. inflate creates the view tree from
 * R.layout.activity_pay_page and passes its root to bind, which checks 19 ids in a fixed order and
 * only then calls the private constructor. A missing id stops binding with a NullPointerException
 * that names the view, so a returned binding never holds an unresolved field. getRoot exposes the
 * root LinearLayout to use as the screen's content.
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

// 购买页面
public final class ActivityPayPageBinding implements ViewBinding {
  /**
   * Top-level view of the layout; the cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView courseImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final TextView headName;

  @NonNull
  public final TextView headVipDes;

  @NonNull
  public final FrameLayout payAgreement;

  @NonNull
  public final ImageView payHeadVipIcon;

  @NonNull
  public final FrameLayout payHelp;

  @NonNull
  public final TextView priceGoods;

  @NonNull
  public final TextView pricePayableFinal;

  @NonNull
  public final TextView priceStrikeThru;

  @NonNull
  public final ImageView priceVipIv;

  @NonNull
  public final ImageView qrcodeImg;

  @NonNull
  public final ImageView qrcodeLogo;

  /**
   * qrcodeMask is typed as plain View, while the other fields keep their widget types, so texts
   * and images can be set on them without casts.
   */
  @NonNull
  public final View qrcodeMask;

  @NonNull
  public final TextView tvTips;

  private ActivityPayPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView courseImg,
      @NonNull TextView goodsDes, @NonNull TextView goodsName, @NonNull ImageView headIcon,
      @NonNull TextView headName, @NonNull TextView headVipDes,
      @NonNull FrameLayout payAgreement, @NonNull ImageView payHeadVipIcon,
      @NonNull FrameLayout payHelp, @NonNull TextView priceGoods,
      @NonNull TextView pricePayableFinal, @NonNull TextView priceStrikeThru,
      @NonNull ImageView priceVipIv, @NonNull ImageView qrcodeImg, @NonNull ImageView qrcodeLogo,
      @NonNull View qrcodeMask, @NonNull TextView tvTips, @NonNull ImageView wxIcon,
      @NonNull ImageView zfbIcon) {
    this.rootView = rootView;
    this.courseImg = courseImg;
    this.goodsName = goodsName;
    this.headIcon = headIcon;
    this.headName = headName;
    this.headVipDes = headVipDes;
    this.payAgreement = payAgreement;
    this.payHeadVipIcon = payHeadVipIcon;
    this.payHelp = payHelp;
    this.priceGoods = priceGoods;
    this.pricePayableFinal = pricePayableFinal;
    this.priceStrikeThru = priceStrikeThru;
    this.priceVipIv = priceVipIv;
    this.qrcodeImg = qrcodeImg;
    this.qrcodeLogo = qrcodeLogo;
    this.qrcodeMask = qrcodeMask;
    this.tvTips = tvTips;
  }

  /**
   * Returns the root LinearLayout given to bind, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form with no parent and no attaching; the caller adds the root itself, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityPayPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout's own root, which bind requires; if
    // attachToParent is true the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_pay_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks 19 lookups from course_img to zfb_icon; the first null ends the walk, and no binding is
   * built from a partial set.
   */
  @NonNull
  public static ActivityPayPageBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails it still holds that view's id for the error
    // message.
    int id;
    // Every break out of this block lands on the resource-name lookup and the throw below.
    missingId: {
      id = R.id.course_img;
      ImageView courseImg = ViewBindings.findChildViewById(rootView, id);
      if (courseImg == null) {
        break missingId;
      }

      id = R.id.goods_des;
      // Example: if goods_des is absent, course_img is found first, this lookup then returns null,
      // the break leaves id equal to R.id.goods_des, and the error names goods_des.
      TextView goodsDes = ViewBindings.findChildViewById(rootView, id);
      if (goodsDes == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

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

      id = R.id.pay_agreement;
      FrameLayout payAgreement = ViewBindings.findChildViewById(rootView, id);
      if (payAgreement == null) {
        break missingId;
      }

      id = R.id.pay_head_vip_icon;
      ImageView payHeadVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (payHeadVipIcon == null) {
        break missingId;
      }

      id = R.id.pay_help;
      FrameLayout payHelp = ViewBindings.findChildViewById(rootView, id);
      if (payHelp == null) {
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

      id = R.id.price_vip_iv;
      ImageView priceVipIv = ViewBindings.findChildViewById(rootView, id);
      if (priceVipIv == null) {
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

      id = R.id.wx_icon;
      ImageView wxIcon = ViewBindings.findChildViewById(rootView, id);
      if (wxIcon == null) {
        break missingId;
      }

      id = R.id.zfb_icon;
      ImageView zfbIcon = ViewBindings.findChildViewById(rootView, id);
      if (zfbIcon == null) {
        break missingId;
      }

      // Runs only after all 19 lookups returned non-null; casting rootView throws
      // ClassCastException when the layout root is not a LinearLayout.
      return new ActivityPayPageBinding((LinearLayout) rootView, courseImg, goodsDes, goodsName,
          headIcon, headName, headVipDes, payAgreement, payHeadVipIcon, payHelp, priceGoods,
          pricePayableFinal, priceStrikeThru, priceVipIv, qrcodeImg, qrcodeLogo, qrcodeMask, tvTips,
          wxIcon, zfbIcon);
    }
    // Turns the numeric id into its resource name, for example "com.tellatec.pay:id/zfb_icon", so the
    // exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resolved name, so the failing view can be
    // located in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
