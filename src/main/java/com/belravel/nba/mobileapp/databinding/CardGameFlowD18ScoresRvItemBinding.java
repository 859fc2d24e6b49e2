/*
 * Builds and holds the views of the card_game_flow_d18_scores_rv_item layout. inflate creates the
 * tree from that layout and passes its root to bind, which finds the divider image and the text
 * view and keeps them in final fields. The text child is looked up under the platform id
 * android.R.id.text1 rather than an app id, so the layout must declare that id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * Fields are fixed after construction and point into the tree under rootView.
 */
public final class CardGameFlowD18ScoresRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView scoresListDivider;

  @NonNull
  public final FontTextView text1;

  /**
   * Only bind calls this, after confirming each child is non-null.
   */
  private CardGameFlowD18ScoresRvItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView scoresListDivider, @NonNull FontTextView text1) {
    this.rootView = rootView;
    this.scoresListDivider = scoresListDivider;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGameFlowD18ScoresRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGameFlowD18ScoresRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through; the root is added manually below, which requires
    // parent to be non-null when attaching.
    View root = inflater.inflate(R.layout.card_game_flow_d18_scores_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGameFlowD18ScoresRvItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.scores_list_divider;
      ImageView scoresListDivider = ViewBindings.findChildViewById(rootView, id);
      if (scoresListDivider == null) {
        break missingId;
      }

      // Platform id, so a failure here reports the name android:id/text1.
      id = android.R.id.text1;
      FontTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new CardGameFlowD18ScoresRvItemBinding((LinearLayoutCompat) rootView,
          scoresListDivider, text1);
    }
    // The label block falls through to here only on a break; id then names the first missing child
    // in the order divider, then text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
