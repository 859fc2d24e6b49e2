/*
 * Wraps the countdown_clock_hms layout, exposing three FontTextView fields for hours, minutes and
 * seconds under a LinearLayout root. inflate creates the tree and passes it to bind. bind requires
 * all three IDs and checks them in the order hours, minutes, seconds. It throws a
 * NullPointerException naming the first one not found.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class CountdownClockHmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView hoursValue;

  @NonNull
  public final FontTextView minutesValue;

  @NonNull
  public final FontTextView secondsValue;

  private CountdownClockHmsBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView hoursValue, @NonNull FontTextView minutesValue,
      @NonNull FontTextView secondsValue) {
    this.rootView = rootView;
    this.hoursValue = hoursValue;
    this.minutesValue = minutesValue;
    this.secondsValue = secondsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountdownClockHmsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountdownClockHmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.countdown_clock_hms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountdownClockHmsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the failed one. If
    // minutes_value and seconds_value are both absent, only minutes_value is reported.
    missingId: {
      id = R.id.hours_value;
      FontTextView hoursValue = ViewBindings.findChildViewById(rootView, id);
      if (hoursValue == null) {
        break missingId;
      }

      id = R.id.minutes_value;
      FontTextView minutesValue = ViewBindings.findChildViewById(rootView, id);
      if (minutesValue == null) {
        break missingId;
      }

      id = R.id.seconds_value;
      FontTextView secondsValue = ViewBindings.findChildViewById(rootView, id);
      if (secondsValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when rootView is not a LinearLayout.
      return new CountdownClockHmsBinding((LinearLayout) rootView, hoursValue, minutesValue,
          secondsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
