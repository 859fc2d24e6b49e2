/*
 * Holds typed references to the views of the add-subaccount layout, whose root is a ScrollView.
 * Callers get an instance either from inflate, which inflates the layout and hands the root to
 * bind, or from bind directly on an already inflated view. bind looks up each required child by id
 * in a fixed order and stops at the first one missing, throwing a NullPointerException that names
 * that id. The optin_container view is wrapped in its own WaiverOptInBinding rather than kept as a
 * plain view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class ActivityAddSubaccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final FontTextView descriptionView;

  @NonNull
  public final FontTextView dobInput;

  @NonNull
  public final LinearLayout dobView;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final LinearLayout firstNameView;

  @NonNull
  public final FontTextView genderInput;

  @NonNull
  public final LinearLayout genderView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final LinearLayout lastNameView;

  /**
   * A nested binding over the optin_container subtree, so its own views are reached through this
   * object rather than by id here.
   */
  @NonNull
  public final WaiverOptInBinding optinContainer;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final FontTextView submitButton;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityAddSubaccountBinding(@NonNull ScrollView rootView,
      @NonNull ImageView backgroundImageView, @NonNull FontTextView descriptionView,
      @NonNull FontTextView dobInput, @NonNull LinearLayout dobView,
      @NonNull EditText firstNameInput, @NonNull LinearLayout firstNameView,
      @NonNull FontTextView genderInput, @NonNull LinearLayout genderView,
      @NonNull LinearLayout infoContainer, @NonNull EditText lastNameInput,
      @NonNull LinearLayout lastNameView, @NonNull WaiverOptInBinding optinContainer,
      @NonNull ConstraintLayout rootContainer, @NonNull FontTextView submitButton) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.descriptionView = descriptionView;
    this.dobInput = dobInput;
    this.dobView = dobView;
    this.firstNameInput = firstNameInput;
    this.firstNameView = firstNameView;
    this.genderInput = genderInput;
    this.genderView = genderView;
    this.infoContainer = infoContainer;
    this.lastNameInput = lastNameInput;
    this.lastNameView = lastNameView;
    this.optinContainer = optinContainer;
    this.rootContainer = rootContainer;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSubaccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSubaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterwards. This
    // way the parent still supplies layout parameters for the root, while attachment stays under
    // this method's control.
    View root = inflater.inflate(R.layout.activity_add_subaccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSubaccountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. Reaching the return
    // means every view was found.
    missingId: {
      id = R.id.background_image_view;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.description_view;
      FontTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.dob_input;
      FontTextView dobInput = ViewBindings.findChildViewById(rootView, id);
      if (dobInput == null) {
        break missingId;
      }

      id = R.id.dob_view;
      LinearLayout dobView = ViewBindings.findChildViewById(rootView, id);
      if (dobView == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.first_name_view;
      LinearLayout firstNameView = ViewBindings.findChildViewById(rootView, id);
      if (firstNameView == null) {
        break missingId;
      }

      id = R.id.gender_input;
      FontTextView genderInput = ViewBindings.findChildViewById(rootView, id);
      if (genderInput == null) {
        break missingId;
      }

      id = R.id.gender_view;
      LinearLayout genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.last_name_view;
      LinearLayout lastNameView = ViewBindings.findChildViewById(rootView, id);
      if (lastNameView == null) {
        break missingId;
      }

      id = R.id.optin_container;
      View optinContainer = ViewBindings.findChildViewById(rootView, id);
      if (optinContainer == null) {
        break missingId;
      }
      // The found view is handed to WaiverOptInBinding.bind, and the constructor stores the
      // resulting nested binding.
      WaiverOptInBinding binding_optinContainer = WaiverOptInBinding.bind(optinContainer);

      id = R.id.root_container;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      FontTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root itself is cast rather than
      // looked up.
      return new ActivityAddSubaccountBinding((ScrollView) rootView, backgroundImageView,
          descriptionView, dobInput, dobView, firstNameInput, firstNameView, genderInput,
          genderView, infoContainer, lastNameInput, lastNameView, binding_optinContainer,
          rootContainer, submitButton);
    }
    // getResourceName turns the numeric id into its readable resource name, in the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
