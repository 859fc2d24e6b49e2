/*
 * Binds the card_loyalty_voucher_h22 layout: an input field, label, submit text, container, and a
 * spinner with its frame. inflate creates the tree and passes the root to bind, which resolves all
 * six children before constructing the binding. If any child is missing, bind throws with that
 * child's resource name. No partial binding exists, so every public field is non-null once bind
 * returns.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardLoyaltyVoucherH22Binding implements ViewBinding {
  /**
   * Private root exposed through getRoot, typed as the card so callers avoid casting.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final EditText cardLoyaltyVoucherInput;

  @NonNull
  public final FontTextView cardLoyaltyVoucherLabel;

  @NonNull
  public final FontTextView cardLoyaltyVoucherSubmit;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final RelativeLayout containerSpinnerFrame;

  @NonNull
  public final ProgressSpinner itemSpinner;

  /**
   * Reached only from bind after all six lookups succeed.
   */
  private CardLoyaltyVoucherH22Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull EditText cardLoyaltyVoucherInput,
      @NonNull FontTextView cardLoyaltyVoucherLabel,
      @NonNull FontTextView cardLoyaltyVoucherSubmit,
      @NonNull ConstraintLayout cardParentContainer,
      @NonNull RelativeLayout containerSpinnerFrame, @NonNull ProgressSpinner itemSpinner) {
    this.rootView = rootView;
    this.cardLoyaltyVoucherInput = cardLoyaltyVoucherInput;
    this.cardLoyaltyVoucherLabel = cardLoyaltyVoucherLabel;
    this.cardLoyaltyVoucherSubmit = cardLoyaltyVoucherSubmit;
    this.cardParentContainer = cardParentContainer;
    this.containerSpinnerFrame = containerSpinnerFrame;
    this.itemSpinner = itemSpinner;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyVoucherH22Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is returned detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyVoucherH22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card, not the parent, comes back for bind; the parent is
    // still used for layout params.
    View root = inflater.inflate(R.layout.card_loyalty_voucher_h22, parent, false);
    // Attaching needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyVoucherH22Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup; with the input field present but card_loyalty_voucher_label
    // missing, the block exits at the second step and that label's id is reported.
    missingId: {
      id = R.id.card_loyalty_voucher_input;
      // Assignment casts the generic result to EditText, so a different class under this id throws
      // ClassCastException instead of reaching the missing-view message.
      EditText cardLoyaltyVoucherInput = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherInput == null) {
        break missingId;
      }

      id = R.id.card_loyalty_voucher_label;
      FontTextView cardLoyaltyVoucherLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherLabel == null) {
        break missingId;
      }

      id = R.id.card_loyalty_voucher_submit;
      FontTextView cardLoyaltyVoucherSubmit = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyVoucherSubmit == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.container_spinner_frame;
      RelativeLayout containerSpinnerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerSpinnerFrame == null) {
        break missingId;
      }

      id = R.id.item_spinner;
      // Checked last, so a missing spinner is only reported when the five earlier views were all
      // found.
      ProgressSpinner itemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemSpinner == null) {
        break missingId;
      }

      // Requires rootView to be an AnalyticsReportingCardView, or a ClassCastException is thrown
      // here.
      return new CardLoyaltyVoucherH22Binding((AnalyticsReportingCardView) rootView,
          cardLoyaltyVoucherInput, cardLoyaltyVoucherLabel, cardLoyaltyVoucherSubmit,
          cardParentContainer, containerSpinnerFrame, itemSpinner);
    }
    // Turns the failing int id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
