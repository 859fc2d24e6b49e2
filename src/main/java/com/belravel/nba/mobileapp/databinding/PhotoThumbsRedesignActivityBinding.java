/*
 * Binds the views of the photo_thumbs_redesign_activity layout to typed final fields: the banner
 * image, the summary text and its container, and the thumbnail RecyclerView. Either inflate
 * overload builds the view tree from that layout and hands it to bind. bind resolves each child id
 * once and builds the instance, and it can also be called on a tree inflated elsewhere. A lookup
 * that finds nothing stops construction with a NullPointerException naming that id.
 */
package com.belravel.nba.mobileapp.databinding;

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

import com.belravel.nba.mobileapp.R;

public final class PhotoThumbsRedesignActivityBinding implements ViewBinding {
  /**
   * Outermost view of the layout. It is kept private and reached only through getRoot, so the
   * ViewBinding contract returns it with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photoThumbsBanner;

  @NonNull
  public final TextView summaryDescription;

  @NonNull
  public final LinearLayout summaryDescriptionContainer;

  @NonNull
  public final RecyclerView thumbsRecyclerView;

  private PhotoThumbsRedesignActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView photoThumbsBanner, @NonNull TextView summaryDescription,
      @NonNull LinearLayout summaryDescriptionContainer,
      @NonNull RecyclerView thumbsRecyclerView) {
    this.rootView = rootView;
    this.photoThumbsBanner = photoThumbsBanner;
    this.summaryDescription = summaryDescription;
    this.summaryDescriptionContainer = summaryDescriptionContainer;
    this.thumbsRecyclerView = thumbsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoThumbsRedesignActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoThumbsRedesignActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and
    // attaching happens through addView below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.photo_thumbs_redesign_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoThumbsRedesignActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so after a break out of this labeled block, id
    // holds the id of the first view that was not found and the message below can name it.
    missingId: {
      id = R.id.photo_thumbs_banner;
      ImageView photoThumbsBanner = ViewBindings.findChildViewById(rootView, id);
      if (photoThumbsBanner == null) {
        break missingId;
      }

      id = R.id.summary_description;
      TextView summaryDescription = ViewBindings.findChildViewById(rootView, id);
      if (summaryDescription == null) {
        break missingId;
      }

      id = R.id.summary_description_container;
      LinearLayout summaryDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.thumbs_recycler_view;
      RecyclerView thumbsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (thumbsRecyclerView == null) {
        break missingId;
      }

      return new PhotoThumbsRedesignActivityBinding((LinearLayout) rootView, photoThumbsBanner,
          summaryDescription, summaryDescriptionContainer, thumbsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
