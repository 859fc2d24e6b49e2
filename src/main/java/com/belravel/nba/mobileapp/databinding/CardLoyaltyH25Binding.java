/*
 * Holds typed references to the ten views of the card_loyalty_h25 layout: a tier logo and name,
 * left and right label/value pairs, three linear layouts and a linear container, all under a card
 * root. Both inflate overloads funnel into bind, which checks each id in a fixed order and leaves
 * the labelled block at the first miss. Only when all ten are found does bind build the binding
 * through the private constructor, so every public field is non-null afterwards. Otherwise it
 * throws with the resource name of the missing id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardLoyaltyH25Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardH25LeftLabel;

  @NonNull
  public final FontTextView cardH25LeftValue;

  @NonNull
  public final LinearLayout cardH25LinearLayout1;

  @NonNull
  public final LinearLayout cardH25LinearLayout2;

  @NonNull
  public final LinearLayout cardH25LinearLayout3;

  @NonNull
  public final FontTextView cardH25RightLabel;

  @NonNull
  public final FontTextView cardH25RightValue;

  @NonNull
  public final ImageView cardH25TierLogo;

  @NonNull
  public final FontTextView cardH25TierName;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Argument order follows the field order, and bind passes the views by position. Reordering
   * parameters here without matching the call would silently swap same-typed views, such as the
   * two value texts.
   */
  private CardLoyaltyH25Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardH25LeftLabel, @NonNull FontTextView cardH25LeftValue,
      @NonNull LinearLayout cardH25LinearLayout1, @NonNull LinearLayout cardH25LinearLayout2,
      @NonNull LinearLayout cardH25LinearLayout3, @NonNull FontTextView cardH25RightLabel,
      @NonNull FontTextView cardH25RightValue, @NonNull ImageView cardH25TierLogo,
      @NonNull FontTextView cardH25TierName, @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardH25LeftLabel = cardH25LeftLabel;
    this.cardH25LeftValue = cardH25LeftValue;
    this.cardH25LinearLayout1 = cardH25LinearLayout1;
    this.cardH25LinearLayout2 = cardH25LinearLayout2;
    this.cardH25LinearLayout3 = cardH25LinearLayout3;
    this.cardH25RightLabel = cardH25RightLabel;
    this.cardH25RightValue = cardH25RightValue;
    this.cardH25TierLogo = cardH25TierLogo;
    this.cardH25TierName = cardH25TierName;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH25Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH25Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. If the inflater attached the root, it would
    // return the parent, and bind would search the wrong root.
    View root = inflater.inflate(R.layout.card_loyalty_h25, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH25Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from any check below skips the return and lands at the throw after the block, with
    // id left at the failed lookup.
    missingId: {
      id = R.id.card_h25_left_label;
      FontTextView cardH25LeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardH25LeftLabel == null) {
        break missingId;
      }

      id = R.id.card_h25_left_value;
      FontTextView cardH25LeftValue = ViewBindings.findChildViewById(rootView, id);
      if (cardH25LeftValue == null) {
        break missingId;
      }

      // The three linear layouts are required too, so a layout lacking one of them fails here even
      // when the text views before it were found.
      id = R.id.card_h25_linearLayout1;
      LinearLayout cardH25LinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (cardH25LinearLayout1 == null) {
        break missingId;
      }

      id = R.id.card_h25_linearLayout2;
      LinearLayout cardH25LinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (cardH25LinearLayout2 == null) {
        break missingId;
      }

      id = R.id.card_h25_linearLayout3;
      LinearLayout cardH25LinearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (cardH25LinearLayout3 == null) {
        break missingId;
      }

      id = R.id.card_h25_right_label;
      FontTextView cardH25RightLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardH25RightLabel == null) {
        break missingId;
      }

      id = R.id.card_h25_right_value;
      FontTextView cardH25RightValue = ViewBindings.findChildViewById(rootView, id);
      if (cardH25RightValue == null) {
        break missingId;
      }

      id = R.id.card_h25_tier_logo;
      ImageView cardH25TierLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardH25TierLogo == null) {
        break missingId;
      }

      id = R.id.card_h25_tier_name;
      FontTextView cardH25TierName = ViewBindings.findChildViewById(rootView, id);
      if (cardH25TierName == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be an AnalyticsReportingCardView, which
      // none of the lookups above checked.
      return new CardLoyaltyH25Binding((AnalyticsReportingCardView) rootView, cardH25LeftLabel,
          cardH25LeftValue, cardH25LinearLayout1, cardH25LinearLayout2, cardH25LinearLayout3,
          cardH25RightLabel, cardH25RightValue, cardH25TierLogo, cardH25TierName,
          cardParentContainer);
    }
    // For example, if card_h25_tier_logo is absent, the seven earlier lookups succeed, id still
    // holds the logo id, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
