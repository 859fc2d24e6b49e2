/*
 * Wraps the filter_schedule_live_state_button layout, whose root is itself a FontTextView with no
 * children to look up, so bind only checks for null and casts.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class FilterScheduleLiveStateButtonBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  private FilterScheduleLiveStateButtonBinding(@NonNull FontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterScheduleLiveStateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScheduleLiveStateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.filter_schedule_live_state_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterScheduleLiveStateButtonBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with an exception
    // whose message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FontTextView.
    return new FilterScheduleLiveStateButtonBinding((FontTextView) rootView);
  }
}
