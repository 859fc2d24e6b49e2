/*
 * Wraps a layout made of a single FrameLayout with no named children, so the binding exposes only
 * its root through getRoot.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.keepsakes.R;

public final class KeepsakesSpacerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private KeepsakesSpacerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepsakesSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepsakesSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent providing only layout params, and is added by
    // hand if attachToParent is true; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.keepsakes_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepsakesSpacerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException.
    return new KeepsakesSpacerBinding((FrameLayout) rootView);
  }
}
