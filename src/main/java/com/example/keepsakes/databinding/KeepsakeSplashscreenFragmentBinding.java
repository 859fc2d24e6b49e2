/*
 * Wraps the splash layout, a FrameLayout root holding one ImageView, so callers reach that image
 * through the splash field instead of searching for it. Both inflate overloads end in bind, which
 * looks up the image and builds the instance or throws.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;

/** The splashscreen fragment layout. */
public final class KeepsakeSplashscreenFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splash;

  private KeepsakeSplashscreenFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView splash) {
    this.rootView = rootView;
    this.splash = splash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepsakeSplashscreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a detached root that gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepsakeSplashscreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keepsake_splashscreen_fragment, parent, false);
    // The parent above only supplies layout params to the root, and attaching is done here by
    // hand, so attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepsakeSplashscreenFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.splash;
      ImageView splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      // Reached only when the image was found; the cast fails with ClassCastException if the
      // layout's root is not a FrameLayout.
      return new KeepsakeSplashscreenFragmentBinding((FrameLayout) rootView, splash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
