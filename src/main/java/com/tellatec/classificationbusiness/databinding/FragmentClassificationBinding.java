/*
 * Binds the classification fragment layout: inflate loads R.layout.fragment_classification
 * unattached, adds it to the parent when asked, and bind finds the single required TvRecyclerView
 * rv_classification and keeps it with the root. If that view is absent, bind throws a
 * NullPointerException carrying the id's resource name.
 */
package com.tellatec.classificationbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.classificationbusiness.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class FragmentClassificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerView rvClassification;

  private FragmentClassificationBinding(@NonNull FrameLayout rootView,
      @NonNull TvRecyclerView rvClassification) {
    this.rootView = rootView;
    this.rvClassification = rvClassification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters that a parent would supply are not applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classification, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassificationBinding bind(@NonNull View rootView) {
    // Leaving the block means the required view is missing.
    int id;
    missingId: {
      id = R.id.rv_classification;
      TvRecyclerView rvClassification = ViewBindings.findChildViewById(rootView, id);
      if (rvClassification == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other type throws
      // ClassCastException.
      return new FragmentClassificationBinding((FrameLayout) rootView, rvClassification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
