/*
 * Binds the waiver_dialog layout, rooted in a FrameLayout, and gives callers direct fields for its
 * title, description, extra text, image, button label and the card that holds them. Both inflate
 * overloads inflate the layout detached, optionally add it to a parent, and delegate to bind. bind
 * requires all six views and builds the instance only when every one is present, so no field is
 * ever null.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class WaiverDialogBinding implements ViewBinding {
  /**
   * Held as a FrameLayout because bind casts the root view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView waiverDialogButtonLabel;

  @NonNull
  public final TextView waiverDialogDescription;

  @NonNull
  public final TextView waiverDialogExtraText;

  @NonNull
  public final ImageView waiverDialogImageView;

  @NonNull
  public final TextView waiverDialogTitle;

  @NonNull
  public final CardView waiverDialogView;

  /**
   * Private, so instances come only from bind after its null checks.
   */
  private WaiverDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView waiverDialogButtonLabel, @NonNull TextView waiverDialogDescription,
      @NonNull TextView waiverDialogExtraText, @NonNull ImageView waiverDialogImageView,
      @NonNull TextView waiverDialogTitle, @NonNull CardView waiverDialogView) {
    this.rootView = rootView;
    this.waiverDialogButtonLabel = waiverDialogButtonLabel;
    this.waiverDialogDescription = waiverDialogDescription;
    this.waiverDialogExtraText = waiverDialogExtraText;
    this.waiverDialogImageView = waiverDialogImageView;
    this.waiverDialogTitle = waiverDialogTitle;
    this.waiverDialogView = waiverDialogView;
  }

  /**
   * Returns the FrameLayout itself, narrowing the View type that ViewBinding declares so callers
   * need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaiverDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaiverDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off so the view handed to bind is the dialog layout's own root. A non-null
    // parent is still needed when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.waiver_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaiverDialogBinding bind(@NonNull View rootView) {
    // A missing required view jumps to the error below.
    int id;
    // The six required lookups run in order, and the first null breaks out with id set to that
    // view's ID. Example: a tree with every view except the title leaves id equal to
    // R.id.waiver_dialog_title, and the card view is then never searched.
    missingId: {
      id = R.id.waiver_dialog_button_label;
      TextView waiverDialogButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (waiverDialogButtonLabel == null) {
        break missingId;
      }

      id = R.id.waiver_dialog_description;
      TextView waiverDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (waiverDialogDescription == null) {
        break missingId;
      }

      id = R.id.waiver_dialog_extra_text;
      TextView waiverDialogExtraText = ViewBindings.findChildViewById(rootView, id);
      if (waiverDialogExtraText == null) {
        break missingId;
      }

      id = R.id.waiver_dialog_image_view;
      ImageView waiverDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (waiverDialogImageView == null) {
        break missingId;
      }

      id = R.id.waiver_dialog_title;
      TextView waiverDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (waiverDialogTitle == null) {
        break missingId;
      }

      id = R.id.waiver_dialog_view;
      CardView waiverDialogView = ViewBindings.findChildViewById(rootView, id);
      if (waiverDialogView == null) {
        break missingId;
      }

      // The cast runs only after all six views were found. A root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      return new WaiverDialogBinding((FrameLayout) rootView, waiverDialogButtonLabel,
          waiverDialogDescription, waiverDialogExtraText, waiverDialogImageView, waiverDialogTitle,
          waiverDialogView);
    }
    // The message carries the full resource name of the first missing view, looked up only when a
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
