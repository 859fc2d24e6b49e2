/*
 * Holds typed references to a layout with a FrameLayout root and four ImageView children. inflate
 * inflates the layout and passes the root to bind. bind finds each image view by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class ActivityCocaColaExperienceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cocaColaExperienceBg;

  @NonNull
  public final ImageView cocaColaExperienceCloseButton;

  @NonNull
  public final ImageView cocaColaExperienceGifPlayer;

  @NonNull
  public final ImageView cocaColaExperienceOverlayImage;

  private ActivityCocaColaExperienceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cocaColaExperienceBg, @NonNull ImageView cocaColaExperienceCloseButton,
      @NonNull ImageView cocaColaExperienceGifPlayer,
      @NonNull ImageView cocaColaExperienceOverlayImage) {
    this.rootView = rootView;
    this.cocaColaExperienceBg = cocaColaExperienceBg;
    this.cocaColaExperienceCloseButton = cocaColaExperienceCloseButton;
    this.cocaColaExperienceGifPlayer = cocaColaExperienceGifPlayer;
    this.cocaColaExperienceOverlayImage = cocaColaExperienceOverlayImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCocaColaExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCocaColaExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to the parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_coca_cola_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCocaColaExperienceBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the message after the labelled block names the one
    // that failed.
    int id;
    missingId: {
      id = R.id.coca_cola_experience_bg;
      ImageView cocaColaExperienceBg = ViewBindings.findChildViewById(rootView, id);
      if (cocaColaExperienceBg == null) {
        break missingId;
      }

      id = R.id.coca_cola_experience_close_button;
      ImageView cocaColaExperienceCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (cocaColaExperienceCloseButton == null) {
        break missingId;
      }

      id = R.id.coca_cola_experience_gif_player;
      ImageView cocaColaExperienceGifPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cocaColaExperienceGifPlayer == null) {
        break missingId;
      }

      id = R.id.coca_cola_experience_overlay_image;
      ImageView cocaColaExperienceOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (cocaColaExperienceOverlayImage == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view.
      return new ActivityCocaColaExperienceBinding((FrameLayout) rootView, cocaColaExperienceBg,
          cocaColaExperienceCloseButton, cocaColaExperienceGifPlayer, cocaColaExperienceOverlayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order, so if both the background and the close button are absent, only
    // the background's id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
