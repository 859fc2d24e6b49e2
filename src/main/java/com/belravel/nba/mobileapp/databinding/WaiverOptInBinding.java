/*
 * Binds the waiver_opt_in layout, a LinearLayout holding a checkbox and its description text.
 * Callers get an instance through either inflate overload or by binding an existing tree. bind
 * requires both views and throws a NullPointerException that names the first one absent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class WaiverOptInBinding implements ViewBinding {
  /**
   * Held as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox waiverOptinCheckbox;

  @NonNull
  public final TextView waiverOptinDescription;

  private WaiverOptInBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox waiverOptinCheckbox, @NonNull TextView waiverOptinDescription) {
    this.rootView = rootView;
    this.waiverOptinCheckbox = waiverOptinCheckbox;
    this.waiverOptinDescription = waiverOptinDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaiverOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaiverOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as this layout's root. The addView call that
    // follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.waiver_opt_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaiverOptInBinding bind(@NonNull View rootView) {
    // A missing required view jumps to the error below.
    int id;
    // If the checkbox is missing, id still holds R.id.waiver_optin_checkbox at the break, and the
    // description is never looked up.
    missingId: {
      id = R.id.waiver_optin_checkbox;
      AppCompatCheckBox waiverOptinCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (waiverOptinCheckbox == null) {
        break missingId;
      }

      id = R.id.waiver_optin_description;
      TextView waiverOptinDescription = ViewBindings.findChildViewById(rootView, id);
      if (waiverOptinDescription == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even when both children
      // were found.
      return new WaiverOptInBinding((LinearLayout) rootView, waiverOptinCheckbox,
          waiverOptinDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
