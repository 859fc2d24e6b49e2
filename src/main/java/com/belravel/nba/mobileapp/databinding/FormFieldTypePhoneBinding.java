/*
 * Holds references into one inflated form_field_type_phone tree: a LinearLayout root, a
 * TextInputEditText and a TextInputLayout, both located by id. inflate builds the tree and passes
 * it to bind, which alone calls the private constructor and only after both ids resolve, so
 * neither field is null. A layout without either id makes bind throw, naming the missing one.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belravel.nba.mobileapp.R;

public final class FormFieldTypePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText rawTextEditInput;

  @NonNull
  public final TextInputLayout rawTextEditInputContainer;

  private FormFieldTypePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText rawTextEditInput,
      @NonNull TextInputLayout rawTextEditInputContainer) {
    this.rootView = rootView;
    this.rawTextEditInput = rawTextEditInput;
    this.rawTextEditInputContainer = rawTextEditInputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormFieldTypePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormFieldTypePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only sets up the root's LayoutParams, and
    // addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.form_field_type_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The TextInputEditText is checked before the TextInputLayout, so if both ids are absent the
   * message names the edit text's id.
   */
  @NonNull
  public static FormFieldTypePhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.raw_text_edit_input;
      TextInputEditText rawTextEditInput = ViewBindings.findChildViewById(rootView, id);
      if (rawTextEditInput == null) {
        break missingId;
      }

      id = R.id.raw_text_edit_input_container;
      TextInputLayout rawTextEditInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (rawTextEditInputContainer == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new FormFieldTypePhoneBinding((LinearLayout) rootView, rawTextEditInput,
          rawTextEditInputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
