/*
 * Binds the activity frame layout, whose root is a FragmentContainerView that also serves as
 * fragContainer. Both fields point at one object, and no child lookup is made.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.example.keepsakes.R;

/** The frame for displaying fragment pages. */
public final class KeepsakesActivityFrameBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragContainer;

  private KeepsakesActivityFrameBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragContainer) {
    this.rootView = rootView;
    this.fragContainer = fragContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepsakesActivityFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepsakesActivityFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keepsakes_activity_frame, parent, false);
    // Inflation never attaches through the inflater; when attachToParent is true the root is added
    // to parent here, which needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepsakesActivityFrameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root fails with ClassCastException if the layout's root is not a
    // FragmentContainerView.
    FragmentContainerView fragContainer = (FragmentContainerView) rootView;

    return new KeepsakesActivityFrameBinding((FragmentContainerView) rootView, fragContainer);
  }
}
