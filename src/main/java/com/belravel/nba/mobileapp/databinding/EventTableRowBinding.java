/*
 * Binds one row layout made of date, event and sport labels plus a divider view, under a
 * LinearLayout root. inflate builds the row from R.layout.event_table_row and feeds its root to
 * bind. bind finds the four children by id, and also exposes the root itself as
 * medalistTableRowContainer, so the row needs no id of its own. If one child is missing, bind
 * throws naming it instead of returning a binding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class EventTableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView cardDateLabel;

  @NonNull
  public final FontTextView cardEventLabel;

  /**
   * Typed as plain View, so a view of any type carrying this id satisfies bind.
   */
  @NonNull
  public final View cardEventRowDivider;

  @NonNull
  public final FontTextView cardSportLabel;

  /**
   * The row's root itself, the same object getRoot returns, not a child found by id.
   */
  @NonNull
  public final LinearLayout medalistTableRowContainer;

  private EventTableRowBinding(@NonNull LinearLayout rootView, @NonNull FontTextView cardDateLabel,
      @NonNull FontTextView cardEventLabel, @NonNull View cardEventRowDivider,
      @NonNull FontTextView cardSportLabel, @NonNull LinearLayout medalistTableRowContainer) {
    this.rootView = rootView;
    this.cardDateLabel = cardDateLabel;
    this.cardEventLabel = cardEventLabel;
    this.cardEventRowDivider = cardEventRowDivider;
    this.cardSportLabel = cardSportLabel;
    this.medalistTableRowContainer = medalistTableRowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the row root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.event_table_row, parent, false);
    // With true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventTableRowBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id still in "id".
    int id;
    // Checks run date, event, divider, sport in that order, and the first one not found is the one
    // reported.
    missingId: {
      id = R.id.card_date_label;
      FontTextView cardDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardDateLabel == null) {
        break missingId;
      }

      id = R.id.card_event_label;
      FontTextView cardEventLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardEventLabel == null) {
        break missingId;
      }

      id = R.id.card_event_row_divider;
      View cardEventRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardEventRowDivider == null) {
        break missingId;
      }

      id = R.id.card_sport_label;
      FontTextView cardSportLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardSportLabel == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root; the cast throws ClassCastException
      // if the row's root is not a LinearLayout.
      LinearLayout medalistTableRowContainer = (LinearLayout) rootView;

      return new EventTableRowBinding((LinearLayout) rootView, cardDateLabel, cardEventLabel,
          cardEventRowDivider, cardSportLabel, medalistTableRowContainer);
    }
    // For example, if card_sport_label is missing, the three earlier lookups succeed and the
    // message ends with package:id/card_sport_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
