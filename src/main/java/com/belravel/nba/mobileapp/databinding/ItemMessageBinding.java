/*
 * Wraps an inflated item_message layout, a LinearLayout root with three FontTextViews and an
 * ImageView, and keeps each child in a final field so callers do not repeat id lookups. Both
 * inflate overloads inflate the layout and pass its root to bind, which resolves every child and
 * builds the binding. bind can also be called on a view that was inflated elsewhere.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView alert;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final ImageView iconAlert;

  @NonNull
  public final FontTextView time;

  /**
   * The constructor is private, so every instance comes from bind, which has already found each
   * argument.
   */
  private ItemMessageBinding(@NonNull LinearLayout rootView, @NonNull FontTextView alert,
      @NonNull FontTextView description, @NonNull ImageView iconAlert,
      @NonNull FontTextView time) {
    this.rootView = rootView;
    this.alert = alert;
    this.description = description;
    this.iconAlert = iconAlert;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so the inflater can supply layout
   * parameters for that parent but does not attach the view. Attaching is then done here with
   * addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before it searches, so a break leaves id naming the view that was not
    // found. If description and time are both absent, the message reports description because it
    // is checked first.
    missingId: {
      id = R.id.alert;
      FontTextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_alert;
      ImageView iconAlert = ViewBindings.findChildViewById(rootView, id);
      if (iconAlert == null) {
        break missingId;
      }

      id = R.id.time;
      FontTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemMessageBinding((LinearLayout) rootView, alert, description, iconAlert, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
