/*
 * View binding for R.layout.activity_about: inflate loads the layout and bind resolves seven
 * required children by ID, throwing when any is absent. The root is cast to FrameLayout, so the
 * layout root must be one. Only four children become public fields; about_copy, fl_company and
 * tv_introduce are checked for presence and then dropped.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.minebusiness.R;

import me.codeboy.android.aligntextview.CBAlignTextView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout aboutBg;

  @NonNull
  public final ImageView aboutCompanyIcon;

  @NonNull
  public final RecyclerView aboutRv;

  @NonNull
  public final TextView aboutUserId;

  /**
   * aboutCopy, flCompany and tvIntroduce are accepted but not stored.
   */
  private ActivityAboutBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout aboutBg,
      @NonNull ImageView aboutCompanyIcon, @NonNull TextView aboutCopy,
      @NonNull RecyclerView aboutRv, @NonNull TextView aboutUserId, @NonNull FrameLayout flCompany,
      @NonNull CBAlignTextView tvIntroduce) {
    this.rootView = rootView;
    this.aboutBg = aboutBg;
    this.aboutCompanyIcon = aboutCompanyIcon;
    this.aboutRv = aboutRv;
    this.aboutUserId = aboutUserId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent only supplies layout params; attaching happens explicitly
    // below, and with a null parent and attachToParent true addView throws.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the first view not found;
    // for example, if about_rv is absent, the three views before it passed and the two after it
    // are never looked up.
    missingId: {
      id = R.id.about_bg;
      RelativeLayout aboutBg = ViewBindings.findChildViewById(rootView, id);
      if (aboutBg == null) {
        break missingId;
      }

      id = R.id.about_company_icon;
      ImageView aboutCompanyIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutCompanyIcon == null) {
        break missingId;
      }

      id = R.id.about_copy;
      TextView aboutCopy = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopy == null) {
        break missingId;
      }

      id = R.id.about_rv;
      RecyclerView aboutRv = ViewBindings.findChildViewById(rootView, id);
      if (aboutRv == null) {
        break missingId;
      }

      id = R.id.about_user_id;
      TextView aboutUserId = ViewBindings.findChildViewById(rootView, id);
      if (aboutUserId == null) {
        break missingId;
      }

      id = R.id.fl_company;
      FrameLayout flCompany = ViewBindings.findChildViewById(rootView, id);
      if (flCompany == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      CBAlignTextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here instead.
      return new ActivityAboutBinding((FrameLayout) rootView, aboutBg, aboutCompanyIcon, aboutCopy,
          aboutRv, aboutUserId, flCompany, tvIntroduce);
    }
    // getResourceName gives the full name, package:id/entry, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
