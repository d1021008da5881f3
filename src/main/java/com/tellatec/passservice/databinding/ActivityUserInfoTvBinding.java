/*
 * Binds the activity_user_info_tv layout to typed fields. inflate builds the tree and passes it to
 * bind, which looks up nine child views by ID and wraps them with the LinearLayout root. Six of
 * them are exposed as public fields, among them a custom relative layout type from the uicomponent
 * package. bind throws a NullPointerException naming the first ID it cannot find.
 */
package com.tellatec.passservice.databinding;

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

import com.tellatec.passservice.R;
import com.tellatec.uicomponent.BesTvRelativeLayout;

public final class ActivityUserInfoTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView infoHeadIcon;

  @NonNull
  public final TextView infoHeadName;

  @NonNull
  public final ImageView infoHeadVipIcon;

  @NonNull
  public final BesTvRelativeLayout infoPhoneLayout;

  @NonNull
  public final TextView infoPhoneNum;

  @NonNull
  public final TextView infoVipDes;

  /**
   * Receives all nine views that bind found but keeps only six; infoHeadLl, infoPhoneIcon and
   * phoneVipType are checked for presence and then dropped.
   */
  private ActivityUserInfoTvBinding(@NonNull LinearLayout rootView, @NonNull ImageView infoHeadIcon,
      @NonNull LinearLayout infoHeadLl, @NonNull TextView infoHeadName,
      @NonNull ImageView infoHeadVipIcon, @NonNull ImageView infoPhoneIcon,
      @NonNull BesTvRelativeLayout infoPhoneLayout, @NonNull TextView infoPhoneNum,
      @NonNull TextView infoVipDes, @NonNull TextView phoneVipType) {
    this.rootView = rootView;
    this.infoHeadIcon = infoHeadIcon;
    this.infoHeadName = infoHeadName;
    this.infoHeadVipIcon = infoHeadVipIcon;
    this.infoPhoneLayout = infoPhoneLayout;
    this.infoPhoneNum = infoPhoneNum;
    this.infoVipDes = infoVipDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case and adds the root by hand afterwards, so attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoTvBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the error after a break can name the view that was
    // not found.
    int id;
    // Lookups run in order and leave this labeled block at the first null; only when all nine
    // succeed is the binding built. For example, if info_phone_num is absent, id stays at
    // info_phone_num and info_vip_des and phone_vip_type are never looked up.
    missingId: {
      id = R.id.info_head_icon;
      ImageView infoHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoHeadIcon == null) {
        break missingId;
      }

      id = R.id.info_head_ll;
      LinearLayout infoHeadLl = ViewBindings.findChildViewById(rootView, id);
      if (infoHeadLl == null) {
        break missingId;
      }

      id = R.id.info_head_name;
      TextView infoHeadName = ViewBindings.findChildViewById(rootView, id);
      if (infoHeadName == null) {
        break missingId;
      }

      id = R.id.info_head_vip_icon;
      ImageView infoHeadVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoHeadVipIcon == null) {
        break missingId;
      }

      id = R.id.info_phone_icon;
      ImageView infoPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoPhoneIcon == null) {
        break missingId;
      }

      id = R.id.info_phone_layout;
      // Looked up with the custom layout type, so the view with this ID must be that type or a
      // subclass of it.
      BesTvRelativeLayout infoPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPhoneLayout == null) {
        break missingId;
      }

      id = R.id.info_phone_num;
      TextView infoPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (infoPhoneNum == null) {
        break missingId;
      }

      id = R.id.info_vip_des;
      TextView infoVipDes = ViewBindings.findChildViewById(rootView, id);
      if (infoVipDes == null) {
        break missingId;
      }

      id = R.id.phone_vip_type;
      TextView phoneVipType = ViewBindings.findChildViewById(rootView, id);
      if (phoneVipType == null) {
        break missingId;
      }

      // Casts the given view to LinearLayout, so bind expects the layout's root to be a
      // LinearLayout.
      return new ActivityUserInfoTvBinding((LinearLayout) rootView, infoHeadIcon, infoHeadLl,
          infoHeadName, infoHeadVipIcon, infoPhoneIcon, infoPhoneLayout, infoPhoneNum, infoVipDes,
          phoneVipType);
    }
    // getResourceName converts the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
