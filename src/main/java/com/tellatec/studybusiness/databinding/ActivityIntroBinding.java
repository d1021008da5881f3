/*
 * Connects the intro screen's layout to its single player view. inflate builds the tree from
 * activity_intro and passes it to bind. bind requires the lesson_intro_player_ui child and throws
 * naming that id if it is absent.
 */
package com.tellatec.studybusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.studybusiness.R;
import com.tellatec.studybusiness.videoplayer.BesTvVideoPlayerUi;

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BesTvVideoPlayerUi lessonIntroPlayerUi;

  private ActivityIntroBinding(@NonNull FrameLayout rootView,
      @NonNull BesTvVideoPlayerUi lessonIntroPlayerUi) {
    this.rootView = rootView;
    this.lessonIntroPlayerUi = lessonIntroPlayerUi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and the view is added by hand, so bind receives the layout root rather
    // than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lesson_intro_player_ui;
      BesTvVideoPlayerUi lessonIntroPlayerUi = ViewBindings.findChildViewById(rootView, id);
      if (lessonIntroPlayerUi == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so any other root type throws ClassCastException.
      return new ActivityIntroBinding((FrameLayout) rootView, lessonIntroPlayerUi);
    }
    // Reached only by the break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
