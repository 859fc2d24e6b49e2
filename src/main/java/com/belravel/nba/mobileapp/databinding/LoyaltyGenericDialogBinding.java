/*
 * Binds loyalty_generic_dialog, a FrameLayout root under which it finds a CardView, title and
 * description text views, a LinearLayout button group, two button labels and a separator view.
 * Each inflate overload inflates the layout and passes the root to bind. bind looks up all seven
 * ids and either builds the binding or throws, naming the first id it could not resolve. The
 * fields are final, so a binding stays tied to the view tree it was created from.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class LoyaltyGenericDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogButton1Label;

  @NonNull
  public final TextView dialogButton2Label;

  /**
   * The separator is held as a plain View, so any view class placed under dialog_button_separator
   * satisfies bind.
   */
  @NonNull
  public final View dialogButtonSeparator;

  @NonNull
  public final LinearLayout genericDialogButtonGroup;

  @NonNull
  public final TextView genericDialogDescription;

  @NonNull
  public final TextView genericDialogTitle;

  /**
   * This CardView is a descendant of the root, not the root itself. getRoot returns the
   * FrameLayout, so code that needs the card must use this field.
   */
  @NonNull
  public final CardView genericDialogView;

  private LoyaltyGenericDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogButton1Label, @NonNull TextView dialogButton2Label,
      @NonNull View dialogButtonSeparator, @NonNull LinearLayout genericDialogButtonGroup,
      @NonNull TextView genericDialogDescription, @NonNull TextView genericDialogTitle,
      @NonNull CardView genericDialogView) {
    this.rootView = rootView;
    this.dialogButton1Label = dialogButton1Label;
    this.dialogButton2Label = dialogButton2Label;
    this.dialogButtonSeparator = dialogButtonSeparator;
    this.genericDialogButtonGroup = genericDialogButtonGroup;
    this.genericDialogDescription = genericDialogDescription;
    this.genericDialogTitle = genericDialogTitle;
    this.genericDialogView = genericDialogView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyGenericDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving parent to the inflater with attach false supplies matching layout parameters without
   * adding the view. The explicit addView then attaches it only when asked, and it needs a
   * non-null parent in that case.
   */
  @NonNull
  public static LoyaltyGenericDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_generic_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyGenericDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in constructor order and stop at the first null. If
    // generic_dialog_title and generic_dialog_view are both missing, the title fails at the sixth
    // lookup, so it is the id reported and the card is never searched.
    missingId: {
      id = R.id.dialog_button1_label;
      TextView dialogButton1Label = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton1Label == null) {
        break missingId;
      }

      id = R.id.dialog_button2_label;
      TextView dialogButton2Label = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton2Label == null) {
        break missingId;
      }

      id = R.id.dialog_button_separator;
      View dialogButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonSeparator == null) {
        break missingId;
      }

      id = R.id.generic_dialog_button_group;
      LinearLayout genericDialogButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogButtonGroup == null) {
        break missingId;
      }

      id = R.id.generic_dialog_description;
      TextView genericDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogDescription == null) {
        break missingId;
      }

      id = R.id.generic_dialog_title;
      TextView genericDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogTitle == null) {
        break missingId;
      }

      id = R.id.generic_dialog_view;
      CardView genericDialogView = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the dialog layout's top element must be one or this
      // cast throws a ClassCastException.
      return new LoyaltyGenericDialogBinding((FrameLayout) rootView, dialogButton1Label,
          dialogButton2Label, dialogButtonSeparator, genericDialogButtonGroup,
          genericDialogDescription, genericDialogTitle, genericDialogView);
    }
    // The id still held after the break is resolved to its resource name so the exception states
    // which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
