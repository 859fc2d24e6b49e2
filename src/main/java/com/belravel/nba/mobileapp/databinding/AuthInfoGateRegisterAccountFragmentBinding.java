/*
 * Holds typed references to each view of a registration form layout: six text inputs, an opt-in
 * checkbox with its text, four web views, two clickable text views, containers, a background image
 * and a nested alert binding. Callers get an instance from inflate, which inflates the layout
 * resource and passes its root to bind, or they call bind on a root that is already inflated. bind
 * looks the required ids up in a fixed order and either builds the object from all of them or
 * throws an exception naming the first id it could not find. Every field is final, so the
 * references stay fixed for the life of the object.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class AuthInfoGateRegisterAccountFragmentBinding implements ViewBinding {
  /**
   * Outermost view of the layout. getRoot returns it typed as FrameLayout because bind casts the
   * view it receives to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built over the alert_view subtree rather than a plain view, so the alert's
   * own children are reached through this object's fields.
   */
  @NonNull
  public final PopoverAlertViewBinding alertView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FontTextView cardHeader;

  @NonNull
  public final ConstraintLayout checkboxContainer;

  @NonNull
  public final CheckBox chkbxEmailOptin;

  @NonNull
  public final FontTextView chkbxEmailOptinText;

  @NonNull
  public final WebView chkbxEmailOptinTextWebView;

  @NonNull
  public final WebView footerWebview;

  @NonNull
  public final WebView headerWebview;

  @NonNull
  public final EditText inputCountry;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputFName;

  @NonNull
  public final EditText inputLName;

  @NonNull
  public final EditText inputPasswd;

  @NonNull
  public final EditText inputRePasswd;

  @NonNull
  public final FontTextView registerButton;

  @NonNull
  public final FontTextView signinButton;

  @NonNull
  public final FontTextView tAndC;

  @NonNull
  public final ConstraintLayout tAndCContainer;

  @NonNull
  public final WebView tAndCWebview;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a non-null
   * view; the arguments are stored without further checks.
   */
  private AuthInfoGateRegisterAccountFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PopoverAlertViewBinding alertView, @NonNull ImageView backgroundImage,
      @NonNull LinearLayout buttonContainer, @NonNull FontTextView cardHeader,
      @NonNull ConstraintLayout checkboxContainer, @NonNull CheckBox chkbxEmailOptin,
      @NonNull FontTextView chkbxEmailOptinText, @NonNull WebView chkbxEmailOptinTextWebView,
      @NonNull WebView footerWebview, @NonNull WebView headerWebview,
      @NonNull EditText inputCountry, @NonNull EditText inputEmail, @NonNull EditText inputFName,
      @NonNull EditText inputLName, @NonNull EditText inputPasswd, @NonNull EditText inputRePasswd,
      @NonNull FontTextView registerButton, @NonNull FontTextView signinButton,
      @NonNull FontTextView tAndC, @NonNull ConstraintLayout tAndCContainer,
      @NonNull WebView tAndCWebview) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.backgroundImage = backgroundImage;
    this.buttonContainer = buttonContainer;
    this.cardHeader = cardHeader;
    this.checkboxContainer = checkboxContainer;
    this.chkbxEmailOptin = chkbxEmailOptin;
    this.chkbxEmailOptinText = chkbxEmailOptinText;
    this.chkbxEmailOptinTextWebView = chkbxEmailOptinTextWebView;
    this.footerWebview = footerWebview;
    this.headerWebview = headerWebview;
    this.inputCountry = inputCountry;
    this.inputEmail = inputEmail;
    this.inputFName = inputFName;
    this.inputLName = inputLName;
    this.inputPasswd = inputPasswd;
    this.inputRePasswd = inputRePasswd;
    this.registerButton = registerButton;
    this.signinButton = signinButton;
    this.tAndC = tAndC;
    this.tAndCContainer = tAndCContainer;
    this.tAndCWebview = tAndCWebview;
  }

  /**
   * Returns the same view that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthInfoGateRegisterAccountFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthInfoGateRegisterAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted, so inflate returns the
    // layout's own root and not the parent; a non-null parent still supplies layout parameters for
    // that root.
    View root = inflater.inflate(R.layout.auth_info_gate_register_account_fragment, parent, false);
    // Attaching happens here by hand after inflation. parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthInfoGateRegisterAccountFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it, while a complete
    // set of views returns from inside it, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in this order and stop at the first null. For example, if both alert_view and
      // card_header were absent, only alert_view would be named in the exception.
      id = R.id.alert_view;
      View alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root view is found, before any of the
      // remaining ids are checked.
      PopoverAlertViewBinding binding_alertView = PopoverAlertViewBinding.bind(alertView);

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.card_header;
      FontTextView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      ConstraintLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.chkbx_email_optin;
      CheckBox chkbxEmailOptin = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEmailOptin == null) {
        break missingId;
      }

      id = R.id.chkbx_email_optin_text;
      FontTextView chkbxEmailOptinText = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEmailOptinText == null) {
        break missingId;
      }

      id = R.id.chkbx_email_optin_text_web_view;
      WebView chkbxEmailOptinTextWebView = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEmailOptinTextWebView == null) {
        break missingId;
      }

      id = R.id.footer_webview;
      WebView footerWebview = ViewBindings.findChildViewById(rootView, id);
      if (footerWebview == null) {
        break missingId;
      }

      id = R.id.header_webview;
      WebView headerWebview = ViewBindings.findChildViewById(rootView, id);
      if (headerWebview == null) {
        break missingId;
      }

      id = R.id.input_country;
      EditText inputCountry = ViewBindings.findChildViewById(rootView, id);
      if (inputCountry == null) {
        break missingId;
      }

      id = R.id.input_email;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_fName;
      EditText inputFName = ViewBindings.findChildViewById(rootView, id);
      if (inputFName == null) {
        break missingId;
      }

      id = R.id.input_LName;
      EditText inputLName = ViewBindings.findChildViewById(rootView, id);
      if (inputLName == null) {
        break missingId;
      }

      id = R.id.input_passwd;
      EditText inputPasswd = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswd == null) {
        break missingId;
      }

      id = R.id.input_rePasswd;
      EditText inputRePasswd = ViewBindings.findChildViewById(rootView, id);
      if (inputRePasswd == null) {
        break missingId;
      }

      id = R.id.register_button;
      FontTextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.signin_button;
      FontTextView signinButton = ViewBindings.findChildViewById(rootView, id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.t_and_c;
      FontTextView tAndC = ViewBindings.findChildViewById(rootView, id);
      if (tAndC == null) {
        break missingId;
      }

      id = R.id.t_and_c_container;
      ConstraintLayout tAndCContainer = ViewBindings.findChildViewById(rootView, id);
      if (tAndCContainer == null) {
        break missingId;
      }

      id = R.id.t_and_c_webview;
      WebView tAndCWebview = ViewBindings.findChildViewById(rootView, id);
      if (tAndCWebview == null) {
        break missingId;
      }

      // The cast requires the passed view to be a FrameLayout. It runs only after all twenty-one
      // lookups succeed, so a root of the wrong type that also lacks a child reports the missing
      // id rather than a ClassCastException.
      return new AuthInfoGateRegisterAccountFragmentBinding((FrameLayout) rootView, binding_alertView,
          backgroundImage, buttonContainer, cardHeader, checkboxContainer, chkbxEmailOptin,
          chkbxEmailOptinText, chkbxEmailOptinTextWebView, footerWebview, headerWebview,
          inputCountry, inputEmail, inputFName, inputLName, inputPasswd, inputRePasswd,
          registerButton, signinButton, tAndC, tAndCContainer, tAndCWebview);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message names the layout id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an unchecked NullPointerException, and no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
