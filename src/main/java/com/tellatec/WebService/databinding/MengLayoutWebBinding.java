/*
 * Binds meng_layout_web to typed fields: inflate builds the views, and bind checks, in order, for
 * a header, a container and a web view, throwing for the first one that is absent. The root must
 * be a NestedScrollView, because bind casts it.
 */
package com.tellatec.WebService.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.WebService.R;
import com.tellatec.uicomponent.MengHeaderView;
import com.tencent.smtt.sdk.WebView;

public final class MengLayoutWebBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MengHeaderView chvHeader;

  @NonNull
  public final WebView webView;

  private MengLayoutWebBinding(@NonNull NestedScrollView rootView,
      @NonNull MengHeaderView chvHeader, @NonNull RelativeLayout container,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.chvHeader = chvHeader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MengLayoutWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; when attachToParent is true, the addView
    // below attaches it instead.
    View root = inflater.inflate(R.layout.meng_layout_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MengLayoutWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chv_header;
      MengHeaderView chvHeader = ViewBindings.findChildViewById(rootView, id);
      if (chvHeader == null) {
        break missingId;
      }

      // The container is looked up and null-checked like the other views, so a layout without it
      // makes bind throw.
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new MengLayoutWebBinding((NestedScrollView) rootView, chvHeader, container, webView);
    }
    // Reached only by a break, with id holding the first missing view; for example, it is
    // R.id.container when the header was found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
