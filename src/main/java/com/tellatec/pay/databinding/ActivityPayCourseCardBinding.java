/*
 * Binds the course-card layout's views to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up 16 views by id in a fixed order and only then calls the private
 * constructor. The fields are final and set once, so a returned binding holds all 16 views for its
 * lifetime. Callers keep the binding and read views as fields instead of repeating lookups, and
 * getRoot gives the root to use as the screen's content.
 */
package com.tellatec.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.pay.R;

/**
 * 课程卡 页面
 */
public final class ActivityPayCourseCardBinding implements ViewBinding {
  /**
   * Top-level view of the inflated tree; bind casts it to LinearLayout, so the layout's root
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * courseCardAnimV and courseCardBack are typed only as View, so callers must cast before using
   * any widget-specific method on them.
   */
  @NonNull
  public final View courseCardAnimV;

  @NonNull
  public final View courseCardBack;

  @NonNull
  public final TextView courseCardDes;

  @NonNull
  public final TextView courseCardName;

  @NonNull
  public final TextView courseCardTime;

  @NonNull
  public final TextView courseCardTip1;

  @NonNull
  public final TextView courseCardType;

  @NonNull
  public final ImageView courseImg;

  @NonNull
  public final TextView courseScanTipTv;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final TextView headName;

  @NonNull
  public final TextView headVipDes;

  @NonNull
  public final LinearLayout payCourseCardRoot;

  @NonNull
  public final TextView payHeadTips;

  @NonNull
  public final ImageView payHeadVipIcon;

  @NonNull
  public final ImageView qrcodeImg;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores each
   * argument in the matching field.
   */
  private ActivityPayCourseCardBinding(@NonNull LinearLayout rootView,
      @NonNull View courseCardAnimV, @NonNull View courseCardBack, @NonNull TextView courseCardDes,
      @NonNull TextView courseCardName, @NonNull TextView courseCardTime,
      @NonNull TextView courseCardTip1, @NonNull TextView courseCardType,
      @NonNull ImageView courseImg, @NonNull TextView courseScanTipTv,
      @NonNull ImageView headIcon, @NonNull TextView headName, @NonNull TextView headVipDes,
      @NonNull LinearLayout payCourseCardRoot, @NonNull TextView payHeadTips,
      @NonNull ImageView payHeadVipIcon, @NonNull ImageView qrcodeImg) {
    this.rootView = rootView;
    this.courseCardAnimV = courseCardAnimV;
    this.courseCardBack = courseCardBack;
    this.courseCardDes = courseCardDes;
    this.courseCardName = courseCardName;
    this.courseCardTime = courseCardTime;
    this.courseCardTip1 = courseCardTip1;
    this.courseCardType = courseCardType;
    this.courseImg = courseImg;
    this.courseScanTipTv = courseScanTipTv;
    this.headIcon = headIcon;
    this.headName = headName;
    this.headVipDes = headVipDes;
    this.payCourseCardRoot = payCourseCardRoot;
    this.payHeadTips = payHeadTips;
    this.payHeadVipIcon = payHeadVipIcon;
    this.qrcodeImg = qrcodeImg;
  }

  /**
   * Returns the same root passed to bind, typed as LinearLayout, for use as the content view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element have nothing to resolve
   * against and the view stays detached.
   */
  @NonNull
  public static ActivityPayCourseCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; true with a null parent makes
   * parent.addView throw NullPointerException.
   */
  @NonNull
  public static ActivityPayCourseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than parent, which
    // bind needs; parent still supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_pay_course_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 16 required views in a fixed order; the first one not found ends the search with
   * an exception, so a partial binding is never returned.
   */
  @NonNull
  public static ActivityPayCourseCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    // Labeled block: any break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.course_card_anim_v;
      // findChildViewById yields null when no view under rootView has this id, and each result is
      // checked before the next lookup.
      View courseCardAnimV = ViewBindings.findChildViewById(rootView, id);
      if (courseCardAnimV == null) {
        break missingId;
      }

      id = R.id.course_card_back;
      View courseCardBack = ViewBindings.findChildViewById(rootView, id);
      if (courseCardBack == null) {
        break missingId;
      }

      id = R.id.course_card_des;
      TextView courseCardDes = ViewBindings.findChildViewById(rootView, id);
      if (courseCardDes == null) {
        break missingId;
      }

      id = R.id.course_card_name;
      TextView courseCardName = ViewBindings.findChildViewById(rootView, id);
      if (courseCardName == null) {
        break missingId;
      }

      id = R.id.course_card_time;
      TextView courseCardTime = ViewBindings.findChildViewById(rootView, id);
      if (courseCardTime == null) {
        break missingId;
      }

      id = R.id.course_card_tip1;
      TextView courseCardTip1 = ViewBindings.findChildViewById(rootView, id);
      if (courseCardTip1 == null) {
        break missingId;
      }

      id = R.id.course_card_type;
      TextView courseCardType = ViewBindings.findChildViewById(rootView, id);
      if (courseCardType == null) {
        break missingId;
      }

      id = R.id.course_img;
      ImageView courseImg = ViewBindings.findChildViewById(rootView, id);
      if (courseImg == null) {
        break missingId;
      }

      id = R.id.course_scan_tip_tv;
      TextView courseScanTipTv = ViewBindings.findChildViewById(rootView, id);
      if (courseScanTipTv == null) {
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

      id = R.id.pay_course_card_root;
      LinearLayout payCourseCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (payCourseCardRoot == null) {
        break missingId;
      }

      id = R.id.pay_head_tips;
      TextView payHeadTips = ViewBindings.findChildViewById(rootView, id);
      if (payHeadTips == null) {
        break missingId;
      }

      id = R.id.pay_head_vip_icon;
      ImageView payHeadVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (payHeadVipIcon == null) {
        break missingId;
      }

      id = R.id.qrcode_img;
      ImageView qrcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImg == null) {
        break missingId;
      }

      // Reached only when all 16 lookups succeeded; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ActivityPayCourseCardBinding((LinearLayout) rootView, courseCardAnimV,
          courseCardBack, courseCardDes, courseCardName, courseCardTime, courseCardTip1,
          courseCardType, courseImg, courseScanTipTv, headIcon, headName, headVipDes,
          payCourseCardRoot, payHeadTips, payHeadVipIcon, qrcodeImg);
    }
    // Turns the numeric id into its resource name, for example "com.tellatec.pay:id/qrcode_img", so
    // the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without course_img passes seven lookups, breaks on the eighth with id
    // still R.id.course_img, and this message then ends with that view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
