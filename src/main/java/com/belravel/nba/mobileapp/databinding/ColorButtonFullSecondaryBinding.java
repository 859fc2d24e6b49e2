/*
 * Wraps the color_button_full_secondary layout: a RelativeLayout root holding one required
 * FontTextView, button_text. Both inflate methods end in bind, which finds that single child or
 * throws a NullPointerException naming it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class ColorButtonFullSecondaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView buttonText;

  private ColorButtonFullSecondaryBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView buttonText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorButtonFullSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorButtonFullSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here. When attachToParent is true the root is added
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.color_button_full_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorButtonFullSecondaryBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, any break means button_text is missing, and id still holds it for the
    // message.
    missingId: {
      id = R.id.button_text;
      FontTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ColorButtonFullSecondaryBinding((RelativeLayout) rootView, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
