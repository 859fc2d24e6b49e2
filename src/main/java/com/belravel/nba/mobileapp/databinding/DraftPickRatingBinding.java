/*
 * Wraps the LinearLayout root of draft_pick_rating. No child views are looked up, so bind only
 * checks for null and casts the root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

/**
 * Binding for draft_pick_rating.
 */
public final class DraftPickRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DraftPickRatingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftPickRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftPickRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView after inflation, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.draft_pick_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftPickRatingBinding bind(@NonNull View rootView) {
    // The explicit check fails with a message naming rootView rather than a bare failure later.
    // The cast after it requires a LinearLayout root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DraftPickRatingBinding((LinearLayout) rootView);
  }
}
