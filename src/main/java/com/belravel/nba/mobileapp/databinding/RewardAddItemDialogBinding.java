/*
 * Binds the reward_add_item_dialog layout: a text input with its label and item group, a validate
 * text view, two button labels, a button group, a title and a CardView. The root is a
 * LinearLayout, not that CardView. inflate builds the tree and passes it to bind, which resolves
 * the nine ids in order and throws a NullPointerException naming the first one that is absent.
 * Otherwise the private constructor stores the views.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class RewardAddItemDialogBinding implements ViewBinding {
  /**
   * Outermost LinearLayout. genericDialogView is a separate CardView found by id beneath it, so
   * getRoot and genericDialogView return different views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customDialogAddInput;

  @NonNull
  public final LinearLayout customDialogAddItemGroup;

  @NonNull
  public final TextView customDialogAddLabel;

  /**
   * Two label views told apart only by the 1 and 2 in their ids. bind looks up button1 first, so
   * if both are missing the message names button1.
   */
  @NonNull
  public final TextView dialogButton1Label;

  @NonNull
  public final TextView dialogButton2Label;

  @NonNull
  public final TextView dialogValidateAdd;

  @NonNull
  public final LinearLayout genericDialogButtonGroup;

  @NonNull
  public final TextView genericDialogTitle;

  @NonNull
  public final CardView genericDialogView;

  private RewardAddItemDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText customDialogAddInput, @NonNull LinearLayout customDialogAddItemGroup,
      @NonNull TextView customDialogAddLabel, @NonNull TextView dialogButton1Label,
      @NonNull TextView dialogButton2Label, @NonNull TextView dialogValidateAdd,
      @NonNull LinearLayout genericDialogButtonGroup, @NonNull TextView genericDialogTitle,
      @NonNull CardView genericDialogView) {
    this.rootView = rootView;
    this.customDialogAddInput = customDialogAddInput;
    this.customDialogAddItemGroup = customDialogAddItemGroup;
    this.customDialogAddLabel = customDialogAddLabel;
    this.dialogButton1Label = dialogButton1Label;
    this.dialogButton2Label = dialogButton2Label;
    this.dialogValidateAdd = dialogValidateAdd;
    this.genericDialogButtonGroup = genericDialogButtonGroup;
    this.genericDialogTitle = genericDialogTitle;
    this.genericDialogView = genericDialogView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardAddItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardAddItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout parameters
    // from the parent while still returning the root itself, which bind needs in order to cast it
    // to LinearLayout.
    View root = inflater.inflate(R.layout.reward_add_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardAddItemDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id at the failing view and jumps past the return to the shared
    // throw. Each successful lookup falls through to the next one.
    missingId: {
      id = R.id.custom_dialog_add_input;
      EditText customDialogAddInput = ViewBindings.findChildViewById(rootView, id);
      if (customDialogAddInput == null) {
        break missingId;
      }

      id = R.id.custom_dialog_add_item_group;
      LinearLayout customDialogAddItemGroup = ViewBindings.findChildViewById(rootView, id);
      if (customDialogAddItemGroup == null) {
        break missingId;
      }

      id = R.id.custom_dialog_add_label;
      TextView customDialogAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (customDialogAddLabel == null) {
        break missingId;
      }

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

      id = R.id.dialog_validate_add;
      TextView dialogValidateAdd = ViewBindings.findChildViewById(rootView, id);
      if (dialogValidateAdd == null) {
        break missingId;
      }

      id = R.id.generic_dialog_button_group;
      LinearLayout genericDialogButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogButtonGroup == null) {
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

      // This cast throws a ClassCastException when bind is given a root that is not a
      // LinearLayout, even if every child id was found above.
      return new RewardAddItemDialogBinding((LinearLayout) rootView, customDialogAddInput,
          customDialogAddItemGroup, customDialogAddLabel, dialogButton1Label, dialogButton2Label,
          dialogValidateAdd, genericDialogButtonGroup, genericDialogTitle, genericDialogView);
    }
    // getResourceName gives the package-qualified name of the failing id. For example, a missing
    // title yields a message ending in its generic_dialog_title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
