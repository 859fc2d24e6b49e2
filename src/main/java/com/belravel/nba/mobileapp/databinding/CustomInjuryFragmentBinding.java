/*
 * Wraps the custom_injury_fragment layout, whose root is a NestedScrollView holding a LinearLayout
 * container and a week TextView. Both inflate methods lead into bind, which looks up container and
 * then week_textview. It builds the binding only if both exist, and otherwise throws a
 * NullPointerException naming the first missing ID.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class CustomInjuryFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView weekTextview;

  private CustomInjuryFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull TextView weekTextview) {
    this.rootView = rootView;
    this.container = container;
    this.weekTextview = weekTextview;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomInjuryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomInjuryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params. addView below attaches the root by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_injury_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomInjuryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID assigned, so a missing container is reported even if week_textview is
    // absent too.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.week_textview;
      TextView weekTextview = ViewBindings.findChildViewById(rootView, id);
      if (weekTextview == null) {
        break missingId;
      }

      // rootView must be a NestedScrollView or the cast throws ClassCastException.
      return new CustomInjuryFragmentBinding((NestedScrollView) rootView, container,
          weekTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
