/*
 * Connects the lesson detail screen's layout to seven typed child views: episode list, two content
 * roots, right panel, an inner frame, header and video player. inflate builds the tree from
 * activity_lesson_detail and passes it to bind, which looks each child up by id in a fixed order.
 * If all are found, bind returns a binding holding them with the FrameLayout root. Otherwise it
 * throws a NullPointerException naming the first missing id, so a layout that drops any of these
 * ids fails at bind time.
 */
package com.tellatec.studybusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.widget.BesTvCommonHeaderView;
import com.tellatec.studybusiness.R;
import com.tellatec.studybusiness.detail.ui.view.LessonDetailRightView;
import com.tellatec.studybusiness.detail.ui.view.LessonListView;
import com.tellatec.studybusiness.videoplayer.BesTvVideoPlayerUi;
import com.tellatec.uicomponent.BesTvFrameLayout;

public final class ActivityLessonDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LessonListView lessonDetailEpisodeView;

  @NonNull
  public final LinearLayout lessonDetailFirstRoot;

  @NonNull
  public final LessonDetailRightView lessonDetailRightRoot;

  /**
   * Looked up by id like the other children, apart from the rootView field that getRoot returns.
   */
  @NonNull
  public final FrameLayout lessonDetailRoot;

  @NonNull
  public final BesTvFrameLayout lessonDetailSecondRoot;

  @NonNull
  public final BesTvCommonHeaderView lessonDetailTopView;

  @NonNull
  public final BesTvVideoPlayerUi lessonDetailVideoPlayerUi;

  /**
   * Takes the root first, then the children in the same alphabetical-by-id order that bind looks
   * them up.
   */
  private ActivityLessonDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LessonListView lessonDetailEpisodeView,
      @NonNull LinearLayout lessonDetailFirstRoot,
      @NonNull LessonDetailRightView lessonDetailRightRoot, @NonNull FrameLayout lessonDetailRoot,
      @NonNull BesTvFrameLayout lessonDetailSecondRoot,
      @NonNull BesTvCommonHeaderView lessonDetailTopView,
      @NonNull BesTvVideoPlayerUi lessonDetailVideoPlayerUi) {
    this.rootView = rootView;
    this.lessonDetailEpisodeView = lessonDetailEpisodeView;
    this.lessonDetailFirstRoot = lessonDetailFirstRoot;
    this.lessonDetailRightRoot = lessonDetailRightRoot;
    this.lessonDetailRoot = lessonDetailRoot;
    this.lessonDetailSecondRoot = lessonDetailSecondRoot;
    this.lessonDetailTopView = lessonDetailTopView;
    this.lessonDetailVideoPlayerUi = lessonDetailVideoPlayerUi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false followed by a manual addView keeps the view passed to bind the layout root; a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_lesson_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the failed view; no
    // binding is built unless all seven are found.
    missingId: {
      id = R.id.lesson_detail_episode_view;
      LessonListView lessonDetailEpisodeView = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailEpisodeView == null) {
        break missingId;
      }

      id = R.id.lesson_detail_first_root;
      LinearLayout lessonDetailFirstRoot = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailFirstRoot == null) {
        break missingId;
      }

      id = R.id.lesson_detail_right_root;
      LessonDetailRightView lessonDetailRightRoot = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailRightRoot == null) {
        break missingId;
      }

      id = R.id.lesson_detail_root;
      FrameLayout lessonDetailRoot = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailRoot == null) {
        break missingId;
      }

      id = R.id.lesson_detail_second_root;
      BesTvFrameLayout lessonDetailSecondRoot = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailSecondRoot == null) {
        break missingId;
      }

      id = R.id.lesson_detail_top_view;
      BesTvCommonHeaderView lessonDetailTopView = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailTopView == null) {
        break missingId;
      }

      // Checked last, so if the player and the episode view are both missing, the message names
      // lesson_detail_episode_view.
      id = R.id.lesson_detail_video_player_ui;
      BesTvVideoPlayerUi lessonDetailVideoPlayerUi = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailVideoPlayerUi == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout; otherwise ClassCastException
      // is thrown.
      return new ActivityLessonDetailBinding((FrameLayout) rootView, lessonDetailEpisodeView,
          lessonDetailFirstRoot, lessonDetailRightRoot, lessonDetailRoot, lessonDetailSecondRoot,
          lessonDetailTopView, lessonDetailVideoPlayerUi);
    }
    // Only reached through a break; the resource name gives a readable id in the message instead
    // of the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
