/*
 * Connects the study screen's layout to two TvRecyclerView lists and an ImageView. inflate builds
 * the tree from fragment_study and passes it to bind. bind finds the three children by id in order
 * and returns a binding with the RelativeLayout root, or throws naming the first missing id.
 */
package com.tellatec.studybusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.studybusiness.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class FragmentStudyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TvRecyclerView rvStudyHomeLeftTab;

  @NonNull
  public final ImageView rvStudyHomeView;

  @NonNull
  public final TvRecyclerView studyRvRight;

  private FragmentStudyBinding(@NonNull RelativeLayout rootView,
      @NonNull TvRecyclerView rvStudyHomeLeftTab, @NonNull ImageView rvStudyHomeView,
      @NonNull TvRecyclerView studyRvRight) {
    this.rootView = rootView;
    this.rvStudyHomeLeftTab = rvStudyHomeLeftTab;
    this.rvStudyHomeView = rvStudyHomeView;
    this.studyRvRight = studyRvRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false plus a manual addView keeps the view passed to bind the layout root; parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is set before its lookup so a break reports the right one; for example, a missing
    // study_rv_right after two successful lookups reports study_rv_right.
    missingId: {
      id = R.id.rv_study_home_left_tab;
      TvRecyclerView rvStudyHomeLeftTab = ViewBindings.findChildViewById(rootView, id);
      if (rvStudyHomeLeftTab == null) {
        break missingId;
      }

      id = R.id.rv_study_home_view;
      ImageView rvStudyHomeView = ViewBindings.findChildViewById(rootView, id);
      if (rvStudyHomeView == null) {
        break missingId;
      }

      id = R.id.study_rv_right;
      TvRecyclerView studyRvRight = ViewBindings.findChildViewById(rootView, id);
      if (studyRvRight == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentStudyBinding((RelativeLayout) rootView, rvStudyHomeLeftTab,
          rvStudyHomeView, studyRvRight);
    }
    // Reached only through a break, converting the int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
