/*
 * Wraps the views of the reward_operation_dialog layout in one object whose public final fields
 * give typed access to twenty named child views, with the FrameLayout root held privately and
 * returned by getRoot. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up every required id in a fixed order and either builds the object through the private
 * constructor or throws, naming the first id it could not find. Every field is final and set once,
 * so a binding never changes which views it holds after construction.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.mobileapp.R;

public final class RewardOperationDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the view passed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under R.id.dialog_spinner, and its type is the ProgressSpinner imported from
   * com.belravel.common.android.ui. If the layout declares another view class at that id, the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ProgressSpinner dialogSpinner;

  @NonNull
  public final RelativeLayout dialogSpinnerView;

  @NonNull
  public final TextView rewardDialogButton1Label;

  @NonNull
  public final TextView rewardDialogButton2Label;

  @NonNull
  public final LinearLayout rewardDialogButtonGroup;

  @NonNull
  public final TextView rewardDialogDescription;

  /**
   * Declared as plain View, so any view class at R.id.reward_dialog_divider satisfies the binding.
   */
  @NonNull
  public final View rewardDialogDivider;

  @NonNull
  public final LinearLayout rewardDialogEmailGroup;

  /**
   * Both EditText fields refer to the widgets shown on screen, so text read from them is whatever
   * the widget holds at that moment.
   */
  @NonNull
  public final EditText rewardDialogEmailInput;

  @NonNull
  public final TextView rewardDialogEmailLabel;

  @NonNull
  public final ImageView rewardDialogImageView;

  @NonNull
  public final LinearLayout rewardDialogInfoGroup;

  @NonNull
  public final LinearLayout rewardDialogInputGroup;

  @NonNull
  public final LinearLayout rewardDialogNameGroup;

  @NonNull
  public final EditText rewardDialogNameInput;

  @NonNull
  public final TextView rewardDialogNameLabel;

  @NonNull
  public final TextView rewardDialogTitle;

  @NonNull
  public final TextView rewardDialogValidateEmailView;

  @NonNull
  public final TextView rewardDialogValidateNameView;

  /**
   * Bound to R.id.reward_dialog_view, the last id that bind checks; the view there must be an
   * androidx CardView.
   */
  @NonNull
  public final CardView rewardDialogView;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private RewardOperationDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressSpinner dialogSpinner, @NonNull RelativeLayout dialogSpinnerView,
      @NonNull TextView rewardDialogButton1Label, @NonNull TextView rewardDialogButton2Label,
      @NonNull LinearLayout rewardDialogButtonGroup, @NonNull TextView rewardDialogDescription,
      @NonNull View rewardDialogDivider, @NonNull LinearLayout rewardDialogEmailGroup,
      @NonNull EditText rewardDialogEmailInput, @NonNull TextView rewardDialogEmailLabel,
      @NonNull ImageView rewardDialogImageView, @NonNull LinearLayout rewardDialogInfoGroup,
      @NonNull LinearLayout rewardDialogInputGroup, @NonNull LinearLayout rewardDialogNameGroup,
      @NonNull EditText rewardDialogNameInput, @NonNull TextView rewardDialogNameLabel,
      @NonNull TextView rewardDialogTitle, @NonNull TextView rewardDialogValidateEmailView,
      @NonNull TextView rewardDialogValidateNameView, @NonNull CardView rewardDialogView) {
    this.rootView = rootView;
    this.dialogSpinner = dialogSpinner;
    this.dialogSpinnerView = dialogSpinnerView;
    this.rewardDialogButton1Label = rewardDialogButton1Label;
    this.rewardDialogButton2Label = rewardDialogButton2Label;
    this.rewardDialogButtonGroup = rewardDialogButtonGroup;
    this.rewardDialogDescription = rewardDialogDescription;
    this.rewardDialogDivider = rewardDialogDivider;
    this.rewardDialogEmailGroup = rewardDialogEmailGroup;
    this.rewardDialogEmailInput = rewardDialogEmailInput;
    this.rewardDialogEmailLabel = rewardDialogEmailLabel;
    this.rewardDialogImageView = rewardDialogImageView;
    this.rewardDialogInfoGroup = rewardDialogInfoGroup;
    this.rewardDialogInputGroup = rewardDialogInputGroup;
    this.rewardDialogNameGroup = rewardDialogNameGroup;
    this.rewardDialogNameInput = rewardDialogNameInput;
    this.rewardDialogNameLabel = rewardDialogNameLabel;
    this.rewardDialogTitle = rewardDialogTitle;
    this.rewardDialogValidateEmailView = rewardDialogValidateEmailView;
    this.rewardDialogValidateNameView = rewardDialogValidateNameView;
    this.rewardDialogView = rewardDialogView;
  }

  /**
   * Returns the same root that was passed to bind, with the narrower FrameLayout type that a
   * covariant override allows.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static RewardOperationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so it can supply layout params for
   * the root, and the root is then added by hand only when attachToParent is true. When
   * attachToParent is true the parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static RewardOperationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reward_operation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order inside the labeled block; a null lookup breaks out
   * with id still holding the id that failed, and the exception after the block names that view.
   * Example: if dialog_spinner is present but dialog_spinner_view is absent, the second check
   * breaks out, the message carries the resource name of R.id.dialog_spinner_view, and no later id
   * is looked up.
   */
  @NonNull
  public static RewardOperationDialogBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so its value survives the break and identifies the failed id.
    int id;
    missingId: {
      id = R.id.dialog_spinner;
      ProgressSpinner dialogSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dialogSpinner == null) {
        break missingId;
      }

      id = R.id.dialog_spinner_view;
      RelativeLayout dialogSpinnerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogSpinnerView == null) {
        break missingId;
      }

      id = R.id.reward_dialog_button1_label;
      TextView rewardDialogButton1Label = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogButton1Label == null) {
        break missingId;
      }

      id = R.id.reward_dialog_button2_label;
      TextView rewardDialogButton2Label = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogButton2Label == null) {
        break missingId;
      }

      id = R.id.reward_dialog_button_group;
      LinearLayout rewardDialogButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogButtonGroup == null) {
        break missingId;
      }

      id = R.id.reward_dialog_description;
      TextView rewardDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogDescription == null) {
        break missingId;
      }

      id = R.id.reward_dialog_divider;
      View rewardDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogDivider == null) {
        break missingId;
      }

      id = R.id.reward_dialog_email_group;
      LinearLayout rewardDialogEmailGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogEmailGroup == null) {
        break missingId;
      }

      id = R.id.reward_dialog_email_input;
      EditText rewardDialogEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogEmailInput == null) {
        break missingId;
      }

      id = R.id.reward_dialog_email_label;
      TextView rewardDialogEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogEmailLabel == null) {
        break missingId;
      }

      id = R.id.reward_dialog_image_view;
      ImageView rewardDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogImageView == null) {
        break missingId;
      }

      id = R.id.reward_dialog_info_group;
      LinearLayout rewardDialogInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogInfoGroup == null) {
        break missingId;
      }

      id = R.id.reward_dialog_input_group;
      LinearLayout rewardDialogInputGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogInputGroup == null) {
        break missingId;
      }

      id = R.id.reward_dialog_name_group;
      LinearLayout rewardDialogNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogNameGroup == null) {
        break missingId;
      }

      id = R.id.reward_dialog_name_input;
      EditText rewardDialogNameInput = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogNameInput == null) {
        break missingId;
      }

      id = R.id.reward_dialog_name_label;
      TextView rewardDialogNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogNameLabel == null) {
        break missingId;
      }

      id = R.id.reward_dialog_title;
      TextView rewardDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogTitle == null) {
        break missingId;
      }

      id = R.id.reward_dialog_validate_email_view;
      TextView rewardDialogValidateEmailView = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogValidateEmailView == null) {
        break missingId;
      }

      id = R.id.reward_dialog_validate_name_view;
      TextView rewardDialogValidateNameView = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogValidateNameView == null) {
        break missingId;
      }

      id = R.id.reward_dialog_view;
      CardView rewardDialogView = ViewBindings.findChildViewById(rootView, id);
      if (rewardDialogView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the cast throws ClassCastException
      // if the root view passed in is not a FrameLayout.
      return new RewardOperationDialogBinding((FrameLayout) rootView, dialogSpinner,
          dialogSpinnerView, rewardDialogButton1Label, rewardDialogButton2Label,
          rewardDialogButtonGroup, rewardDialogDescription, rewardDialogDivider,
          rewardDialogEmailGroup, rewardDialogEmailInput, rewardDialogEmailLabel,
          rewardDialogImageView, rewardDialogInfoGroup, rewardDialogInputGroup,
          rewardDialogNameGroup, rewardDialogNameInput, rewardDialogNameLabel, rewardDialogTitle,
          rewardDialogValidateEmailView, rewardDialogValidateNameView, rewardDialogView);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable; this local shares the label's name but is a separate identifier.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message is the fixed prefix with the resource name
    // appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
