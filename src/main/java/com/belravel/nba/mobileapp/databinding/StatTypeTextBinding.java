/*
 * Holds the three text cells and the divider of the stat_type_text layout, which is rooted at a
 * LinearLayout. inflate produces the layout, and bind resolves the away, home, header and divider
 * ids in that order. bind returns a binding only when all four exist and otherwise throws with the
 * resource name of the first missing id.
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

public final class StatTypeTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView boxStatTypeTextAway;

  @NonNull
  public final FontTextView boxStatTypeTextHome;

  @NonNull
  public final FontTextView boxStatTypeTextStatHeader;

  /**
   * Typed as plain View, so any view class at R.id.linear_stat_divider is accepted.
   */
  @NonNull
  public final View linearStatDivider;

  private StatTypeTextBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView boxStatTypeTextAway, @NonNull FontTextView boxStatTypeTextHome,
      @NonNull FontTextView boxStatTypeTextStatHeader, @NonNull View linearStatDivider) {
    this.rootView = rootView;
    this.boxStatTypeTextAway = boxStatTypeTextAway;
    this.boxStatTypeTextHome = boxStatTypeTextHome;
    this.boxStatTypeTextStatHeader = boxStatTypeTextStatHeader;
    this.linearStatDivider = linearStatDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatTypeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; passing true calls addView on the
   * parent.
   */
  @NonNull
  public static StatTypeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stat_type_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatTypeTextBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout lacking box_stat_type_text_home passes the away check, breaks at the home
    // check with id still set to R.id.box_stat_type_text_home, and never looks up the header or
    // the divider.
    missingId: {
      id = R.id.box_stat_type_text_away;
      FontTextView boxStatTypeTextAway = ViewBindings.findChildViewById(rootView, id);
      if (boxStatTypeTextAway == null) {
        break missingId;
      }

      id = R.id.box_stat_type_text_home;
      FontTextView boxStatTypeTextHome = ViewBindings.findChildViewById(rootView, id);
      if (boxStatTypeTextHome == null) {
        break missingId;
      }

      id = R.id.box_stat_type_text_stat_header;
      FontTextView boxStatTypeTextStatHeader = ViewBindings.findChildViewById(rootView, id);
      if (boxStatTypeTextStatHeader == null) {
        break missingId;
      }

      id = R.id.linear_stat_divider;
      View linearStatDivider = ViewBindings.findChildViewById(rootView, id);
      if (linearStatDivider == null) {
        break missingId;
      }

      return new StatTypeTextBinding((LinearLayout) rootView, boxStatTypeTextAway,
          boxStatTypeTextHome, boxStatTypeTextStatHeader, linearStatDivider);
    }
    // getResourceName expands the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
