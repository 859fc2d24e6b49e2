/*
 * Wraps the LinearLayout root of draft_pick_rating_widget. With no child views to find, bind only
 * rejects a null root and casts it.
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
 * Binding for draft_pick_rating_widget.
 */
public final class DraftPickRatingWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DraftPickRatingWidgetBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftPickRatingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftPickRatingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView does it afterwards, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.draft_pick_rating_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftPickRatingWidgetBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView". A root that is not a LinearLayout fails
    // on the cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DraftPickRatingWidgetBinding((LinearLayout) rootView);
  }
}
