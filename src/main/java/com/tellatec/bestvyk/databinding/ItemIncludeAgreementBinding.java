/*
 * Gives typed access to the agreement layout that ActivitySplashBinding includes. bind is the only
 * way in: it takes the include's root, which must be a FrameLayout, and checks seven children by
 * id in a fixed order. The root is stored as root and returned by getRoot. The background, agree,
 * three protocol and quit views become public fields.
 */
package com.tellatec.bestvyk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.bestvyk.R;

public final class ItemIncludeAgreementBinding implements ViewBinding {
  /**
   * Typed only as View, so any view type carrying agreement_bg is accepted.
   */
  @NonNull
  public final View agreementBg;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvSplashAgree;

  @NonNull
  public final TextView tvSplashProtocol1;

  @NonNull
  public final TextView tvSplashProtocol2;

  @NonNull
  public final TextView tvSplashProtocol3;

  @NonNull
  public final TextView tvSplashQuit;

  /**
   * When called from bind, rootView and root are the same object.
   */
  private ItemIncludeAgreementBinding(@NonNull FrameLayout rootView, @NonNull View agreementBg,
      @NonNull FrameLayout root,
      @NonNull TextView tvSplashAgree, @NonNull TextView tvSplashProtocol1,
      @NonNull TextView tvSplashProtocol2, @NonNull TextView tvSplashProtocol3,
      @NonNull TextView tvSplashQuit, @NonNull TextView tvTips) {
    this.agreementBg = agreementBg;
    this.root = root;
    this.tvSplashAgree = tvSplashAgree;
    this.tvSplashProtocol1 = tvSplashProtocol1;
    this.tvSplashProtocol2 = tvSplashProtocol2;
    this.tvSplashProtocol3 = tvSplashProtocol3;
    this.tvSplashQuit = tvSplashQuit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns root, which bind sets to the view passed in.
    return root;
  }

  /**
   * There is no inflate here, so callers bind a view that already exists, as ActivitySplashBinding
   * does with its include.
   */
  @NonNull
  public static ItemIncludeAgreementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.agreement_bg;
      View agreementBg = ViewBindings.findChildViewById(rootView, id);
      if (agreementBg == null) {
        break missingId;
      }

      id = R.id.tv_splash_agree;
      TextView tvSplashAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashAgree == null) {
        break missingId;
      }

      id = R.id.tv_splash_protocol1;
      TextView tvSplashProtocol1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashProtocol1 == null) {
        break missingId;
      }

      id = R.id.tv_splash_protocol2;
      TextView tvSplashProtocol2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashProtocol2 == null) {
        break missingId;
      }

      id = R.id.tv_splash_protocol3;
      TextView tvSplashProtocol3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashProtocol3 == null) {
        break missingId;
      }

      id = R.id.tv_splash_quit;
      TextView tvSplashQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashQuit == null) {
        break missingId;
      }

      // tv_tips is checked last and is still required, so a layout lacking it makes bind throw
      // even when all the other views were found.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ItemIncludeAgreementBinding((FrameLayout) rootView, agreementBg, root, tvSplashAgree,
          tvSplashProtocol1, tvSplashProtocol2, tvSplashProtocol3, tvSplashQuit, tvTips);
    }
    // id holds the first missing id; it is R.id.tv_splash_protocol2, for example, when agree and
    // protocol1 were found but protocol2 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
