/*
 * View binding for R.layout.fragment_mine under a LinearLayout root, exposing the
 * mine_rv_container layout and six buttons. bind looks up eight required children in declared
 * order and throws NullPointerException naming the first one absent; mine_scroll_root is among
 * them but is dropped by the constructor.
 */
package com.tellatec.minebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.minebusiness.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mineRvContainer;

  @NonNull
  public final Button toBuy;

  @NonNull
  public final Button toBuy1;

  @NonNull
  public final Button toBuy3;

  @NonNull
  public final Button toLogin;

  @NonNull
  public final Button toLogout;

  @NonNull
  public final Button toUserInfo;

  /**
   * mineScrollRoot is accepted but not stored; the other seven views become public fields.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mineRvContainer, @NonNull LinearLayout mineScrollRoot,
      @NonNull Button toBuy, @NonNull Button toBuy1, @NonNull Button toBuy3,
      @NonNull Button toLogin, @NonNull Button toLogout, @NonNull Button toUserInfo) {
    this.rootView = rootView;
    this.mineRvContainer = mineRvContainer;
    this.toBuy = toBuy;
    this.toBuy1 = toBuy1;
    this.toBuy3 = toBuy3;
    this.toLogin = toLogin;
    this.toLogout = toLogout;
    this.toUserInfo = toUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends layout params; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so a break leaves id naming the failing view; for
    // example, if to_buy1 is missing, mine_rv_container, mine_scroll_root and to_buy passed, and
    // to_buy3 onward are never searched.
    missingId: {
      id = R.id.mine_rv_container;
      LinearLayout mineRvContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineRvContainer == null) {
        break missingId;
      }

      id = R.id.mine_scroll_root;
      LinearLayout mineScrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (mineScrollRoot == null) {
        break missingId;
      }

      id = R.id.to_buy;
      Button toBuy = ViewBindings.findChildViewById(rootView, id);
      if (toBuy == null) {
        break missingId;
      }

      id = R.id.to_buy1;
      Button toBuy1 = ViewBindings.findChildViewById(rootView, id);
      if (toBuy1 == null) {
        break missingId;
      }

      id = R.id.to_buy3;
      Button toBuy3 = ViewBindings.findChildViewById(rootView, id);
      if (toBuy3 == null) {
        break missingId;
      }

      id = R.id.to_login;
      Button toLogin = ViewBindings.findChildViewById(rootView, id);
      if (toLogin == null) {
        break missingId;
      }

      id = R.id.to_logout;
      Button toLogout = ViewBindings.findChildViewById(rootView, id);
      if (toLogout == null) {
        break missingId;
      }

      id = R.id.to_user_info;
      Button toUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (toUserInfo == null) {
        break missingId;
      }

      // The cast requires a LinearLayout layout root; otherwise ClassCastException is thrown here.
      return new FragmentMineBinding((LinearLayout) rootView, mineRvContainer, mineScrollRoot,
          toBuy, toBuy1, toBuy3, toLogin, toLogout, toUserInfo);
    }
    // getResourceName yields the full name, package:id/entry, appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
