/*
 * Binds the upload dialog layout: a CardView root with three text fields, a checkbox and a submit
 * button, each held in a final field. Both inflate overloads end in bind. bind fetches the five
 * children in a fixed order and returns a binding only when all are present. Otherwise it throws
 * and names the first id it did not find.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;

public final class KeepsakeUploadDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastname;

  @NonNull
  public final CheckBox newsletter;

  @NonNull
  public final Button submit;

  private KeepsakeUploadDialogBinding(@NonNull CardView rootView, @NonNull EditText email,
      @NonNull EditText firstName, @NonNull EditText lastname, @NonNull CheckBox newsletter,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.email = email;
    this.firstName = firstName;
    this.lastname = lastname;
    this.newsletter = newsletter;
    this.submit = submit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepsakeUploadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepsakeUploadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below through addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.keepsake_upload_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepsakeUploadDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run email, first_name, lastname, newsletter, submit, and the first null stops the
    // sequence, so if both email and submit are missing only email is named in the exception.
    missingId: {
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastname;
      EditText lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.newsletter;
      CheckBox newsletter = ViewBindings.findChildViewById(rootView, id);
      if (newsletter == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Each found view is cast to the type of the variable that holds it, so an id bound to
      // another widget class throws ClassCastException, and the root must be a CardView.
      return new KeepsakeUploadDialogBinding((CardView) rootView, email, firstName, lastname,
          newsletter, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
