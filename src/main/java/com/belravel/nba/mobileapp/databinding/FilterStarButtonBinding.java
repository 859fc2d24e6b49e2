/*
 * Holds references into one inflated filter_star_button tree: a LinearLayout root and two
 * ImageViews found by id. Both inflate overloads end in bind, which resolves both ids before
 * calling the private constructor, so neither field is ever null; a missing id makes bind throw.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class FilterStarButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView starButtonEmpty;

  @NonNull
  public final ImageView starButtonFull;

  private FilterStarButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView starButtonEmpty, @NonNull ImageView starButtonFull) {
    this.rootView = rootView;
    this.starButtonEmpty = starButtonEmpty;
    this.starButtonFull = starButtonFull;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterStarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterStarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for LayoutParams; attaching, when requested, is done by the
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.filter_star_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the empty star first and the full star second; when both are missing, the reported id
   * is the empty star's, since the first failed lookup ends the block.
   */
  @NonNull
  public static FilterStarButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.star_button_empty;
      ImageView starButtonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (starButtonEmpty == null) {
        break missingId;
      }

      id = R.id.star_button_full;
      ImageView starButtonFull = ViewBindings.findChildViewById(rootView, id);
      if (starButtonFull == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here or the cast throws ClassCastException.
      return new FilterStarButtonBinding((LinearLayout) rootView, starButtonEmpty, starButtonFull);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
