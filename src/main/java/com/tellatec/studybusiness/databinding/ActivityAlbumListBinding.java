/*
 * Connects the album list screen's layout to typed view fields. inflate builds the view tree from
 * activity_album_list and hands it to bind. bind looks up three required children by id, then
 * either returns a binding holding the root, grid and header or throws naming the first id it
 * could not find.
 */
package com.tellatec.studybusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellatec.passservice.widget.BesTvCommonHeaderView;
import com.tellatec.studybusiness.R;
import com.tellatec.uicomponent.BesTvVerticalGridView;

public final class ActivityAlbumListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BesTvVerticalGridView albumListGridView;

  @NonNull
  public final BesTvCommonHeaderView albumListTopView;

  /**
   * albumListRoot is taken so that bind can require it, but it is not kept in a field.
   */
  private ActivityAlbumListBinding(@NonNull LinearLayout rootView,
      @NonNull BesTvVerticalGridView albumListGridView, @NonNull LinearLayout albumListRoot,
      @NonNull BesTvCommonHeaderView albumListTopView) {
    this.rootView = rootView;
    this.albumListGridView = albumListGridView;
    this.albumListTopView = albumListTopView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so bind always gets the layout's
    // own root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A failed lookup leaves id set to that view's id and jumps past the return, so the code after
    // the block runs only on failure.
    missingId: {
      id = R.id.album_list_grid_view;
      BesTvVerticalGridView albumListGridView = ViewBindings.findChildViewById(rootView, id);
      if (albumListGridView == null) {
        break missingId;
      }

      id = R.id.album_list_root;
      LinearLayout albumListRoot = ViewBindings.findChildViewById(rootView, id);
      if (albumListRoot == null) {
        break missingId;
      }

      id = R.id.album_list_top_view;
      BesTvCommonHeaderView albumListTopView = ViewBindings.findChildViewById(rootView, id);
      if (albumListTopView == null) {
        break missingId;
      }

      // Casts the root, so a layout whose top view is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityAlbumListBinding((LinearLayout) rootView, albumListGridView,
          albumListRoot, albumListTopView);
    }
    // Example: with both the grid and the header missing, id still holds album_list_grid_view, so
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
