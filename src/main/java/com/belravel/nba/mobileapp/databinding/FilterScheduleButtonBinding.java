/*
 * Wraps a layout whose root is a single FontTextView, so the binding has no child lookups and
 * getRoot returns that text view.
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

public final class FilterScheduleButtonBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  private FilterScheduleButtonBinding(@NonNull FontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterScheduleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScheduleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the text view itself comes back, not the parent.
    View root = inflater.inflate(R.layout.filter_schedule_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterScheduleButtonBinding bind(@NonNull View rootView) {
    // An explicit check, since @NonNull alone does not stop a null argument at run time; a null
    // argument fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new FilterScheduleButtonBinding((FontTextView) rootView);
  }
}
