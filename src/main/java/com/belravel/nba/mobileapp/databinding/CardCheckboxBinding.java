/*
 * Binds the card_checkbox layout to typed fields; its LinearLayout root doubles as the checkbox
 * container. inflate creates the tree and passes it to bind, which resolves the check box and text
 * label and throws if either is missing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class CardCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final AppCompatCheckBox checkboxInput;

  @NonNull
  public final FontTextView checkboxText;

  private CardCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkboxContainer, @NonNull AppCompatCheckBox checkboxInput,
      @NonNull FontTextView checkboxText) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.checkboxInput = checkboxInput;
    this.checkboxText = checkboxText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. The view is added by hand so bind gets the
    // layout root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCheckboxBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the throw can report which id was not found. The container
    // needs no id because it comes from a cast and cannot be null.
    int id;
    missingId: {
      // If the layout root is not a LinearLayout, this cast fails with a ClassCastException rather
      // than the missing-view exception.
      LinearLayout checkboxContainer = (LinearLayout) rootView;

      id = R.id.checkbox_input;
      AppCompatCheckBox checkboxInput = ViewBindings.findChildViewById(rootView, id);
      if (checkboxInput == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      FontTextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      return new CardCheckboxBinding((LinearLayout) rootView, checkboxContainer, checkboxInput,
          checkboxText);
    }
    // Reached only through a break, with id set to the first child absent from rootView's tree;
    // checkbox_input is checked before checkbox_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
