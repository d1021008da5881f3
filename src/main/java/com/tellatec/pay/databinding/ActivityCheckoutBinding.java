/*
 * Binds the checkout layout, a LinearLayout root holding a CommonHeaderView header and two
 * LinearLayout sections. Around them sit the goods name, price, pay channel list, pay button, pay
 * status icon and text, and a result description and button. inflate builds the tree from
 * R.layout.activity_checkout and passes the root to bind. bind looks up all eleven children in a
 * fixed order, and the first one missing stops it with an exception naming that id. Only a fully
 * found set reaches the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.pay.R;
import com.tellatec.uicomponent.CommonHeaderView;

// 收银台页面
public final class ActivityCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkoutLayout;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView payButton;

  @NonNull
  public final RecyclerView payChannelList;

  @NonNull
  public final CommonHeaderView payHeaderView;

  @NonNull
  public final ImageView payStatusIcon;

  @NonNull
  public final TextView payStatusText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView resultButton;

  @NonNull
  public final TextView resultDescText;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * The constructor is private, so bind is the only way to get an instance; its parameter order
   * has to match the argument order of the call in bind.
   */
  private ActivityCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkoutLayout, @NonNull TextView goodsNameText,
      @NonNull TextView payButton, @NonNull RecyclerView payChannelList,
      @NonNull CommonHeaderView payHeaderView, @NonNull ImageView payStatusIcon,
      @NonNull TextView payStatusText, @NonNull TextView priceText, @NonNull TextView resultButton,
      @NonNull TextView resultDescText, @NonNull LinearLayout resultLayout) {
    this.rootView = rootView;
    this.checkoutLayout = checkoutLayout;
    this.goodsNameText = goodsNameText;
    this.payButton = payButton;
    this.payChannelList = payChannelList;
    this.payHeaderView = payHeaderView;
    this.payStatusIcon = payStatusIcon;
    this.payStatusText = payStatusText;
    this.priceText = priceText;
    this.resultButton = resultButton;
    this.resultDescText = resultDescText;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params come from no parent and the caller
   * attaches it.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given; attaching happens below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // A lookup returning null breaks out of this block with id set to that view's id, skipping
    // every later lookup.
    missingId: {
      id = R.id.checkout_layout;
      LinearLayout checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.goods_name_text;
      TextView goodsNameText = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameText == null) {
        break missingId;
      }

      id = R.id.pay_button;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.pay_channel_list;
      RecyclerView payChannelList = ViewBindings.findChildViewById(rootView, id);
      if (payChannelList == null) {
        break missingId;
      }

      id = R.id.pay_header_view;
      // The header is a custom view type; findChildViewById is generic, so a view with this id of
      // another type would fail with a ClassCastException at this assignment.
      CommonHeaderView payHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (payHeaderView == null) {
        break missingId;
      }

      id = R.id.pay_status_icon;
      ImageView payStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (payStatusIcon == null) {
        break missingId;
      }

      id = R.id.pay_status_text;
      TextView payStatusText = ViewBindings.findChildViewById(rootView, id);
      if (payStatusText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.result_button;
      TextView resultButton = ViewBindings.findChildViewById(rootView, id);
      if (resultButton == null) {
        break missingId;
      }

      id = R.id.result_desc_text;
      TextView resultDescText = ViewBindings.findChildViewById(rootView, id);
      if (resultDescText == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityCheckoutBinding((LinearLayout) rootView, checkoutLayout, goodsNameText,
          payButton, payChannelList, payHeaderView, payStatusIcon, payStatusText, priceText,
          resultButton, resultDescText, resultLayout);
    }
    // For example, with pay_channel_list absent, the first three lookups succeed, id is left as
    // R.id.pay_channel_list, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
