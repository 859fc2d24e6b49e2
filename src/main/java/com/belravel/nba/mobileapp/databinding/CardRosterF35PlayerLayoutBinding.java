/*
 * Binds the card_roster_f35_player_layout layout, whose root is a ConstraintLayout, to eight
 * required children: a separator view, an image, five FontTextView fields and a LinearLayout.
 * Callers use inflate for a new tree or bind for one already inflated, and both paths end in bind.
 * It resolves each child by id in a fixed order and builds the binding only when all eight are
 * present. Otherwise the first absent id in that order is the one reported in the thrown
 * exception. The fields are final, so an instance always refers to the same views.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class CardRosterF35PlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardRosterHorizontalSeparator;

  @NonNull
  public final FontTextView cardRosterPlayerCollege;

  @NonNull
  public final ImageView cardRosterPlayerImage;

  @NonNull
  public final FontTextView cardRosterPlayerInfo;

  @NonNull
  public final FontTextView cardRosterPlayerName;

  @NonNull
  public final FontTextView cardRosterPlayerNumber;

  @NonNull
  public final FontTextView cardRosterPlayerPosition;

  /**
   * The field takes the name linearLayout because bind finds this view by R.id.linearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Only bind calls this, and only after confirming that all eight child views exist.
   */
  private CardRosterF35PlayerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cardRosterHorizontalSeparator,
      @NonNull FontTextView cardRosterPlayerCollege, @NonNull ImageView cardRosterPlayerImage,
      @NonNull FontTextView cardRosterPlayerInfo, @NonNull FontTextView cardRosterPlayerName,
      @NonNull FontTextView cardRosterPlayerNumber,
      @NonNull FontTextView cardRosterPlayerPosition, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.cardRosterHorizontalSeparator = cardRosterHorizontalSeparator;
    this.cardRosterPlayerCollege = cardRosterPlayerCollege;
    this.cardRosterPlayerImage = cardRosterPlayerImage;
    this.cardRosterPlayerInfo = cardRosterPlayerInfo;
    this.cardRosterPlayerName = cardRosterPlayerName;
    this.cardRosterPlayerNumber = cardRosterPlayerNumber;
    this.cardRosterPlayerPosition = cardRosterPlayerPosition;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRosterF35PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the returned
    // root is detached and carries no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRosterF35PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own ConstraintLayout root instead of the parent,
    // which is what bind casts; the parent, if given, only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.card_roster_f35_player_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since addView is called on it whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRosterF35PlayerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.card_roster_horizontal_separator;
      // Lookup order decides what is reported: if both the separator and the college text are
      // missing, the block breaks here and the message names card_roster_horizontal_separator.
      View cardRosterHorizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterHorizontalSeparator == null) {
        break missingId;
      }

      id = R.id.card_roster_player_college;
      FontTextView cardRosterPlayerCollege = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterPlayerCollege == null) {
        break missingId;
      }

      id = R.id.card_roster_player_image;
      ImageView cardRosterPlayerImage = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterPlayerImage == null) {
        break missingId;
      }

      id = R.id.card_roster_player_info;
      FontTextView cardRosterPlayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterPlayerInfo == null) {
        break missingId;
      }

      id = R.id.card_roster_player_name;
      FontTextView cardRosterPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterPlayerName == null) {
        break missingId;
      }

      id = R.id.card_roster_player_number;
      FontTextView cardRosterPlayerNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterPlayerNumber == null) {
        break missingId;
      }

      id = R.id.card_roster_player_position;
      FontTextView cardRosterPlayerPosition = ViewBindings.findChildViewById(rootView, id);
      if (cardRosterPlayerPosition == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException if the inflated root is not a
      // ConstraintLayout.
      return new CardRosterF35PlayerLayoutBinding((ConstraintLayout) rootView,
          cardRosterHorizontalSeparator, cardRosterPlayerCollege, cardRosterPlayerImage,
          cardRosterPlayerInfo, cardRosterPlayerName, cardRosterPlayerNumber,
          cardRosterPlayerPosition, linearLayout);
    }
    // Reached only through a break, with id left at the failed lookup, for example
    // R.id.linearLayout when the first seven were found; getResourceName gives its package:id/name
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
