/*
 * Wraps the LinearLayout root of the popover_alert_view layout, binding no child views. Both
 * inflate overloads create the layout, add it to the parent only when attachToParent is true, and
 * hand the root to bind.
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
 * Binding for popover_alert_view.
 */
public final class PopoverAlertViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopoverAlertViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopoverAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopoverAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching later keeps the returned view the layout's root, which
    // bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.popover_alert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopoverAlertViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PopoverAlertViewBinding((LinearLayout) rootView);
  }
}
