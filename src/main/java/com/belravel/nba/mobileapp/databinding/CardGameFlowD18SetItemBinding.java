/*
 * Builds and holds the views of the card_game_flow_d18_set_item layout. inflate creates the tree
 * from that layout and hands its root to bind, which looks up the divider image and a text view
 * and stores them in final fields. The text view uses the platform id android.R.id.text1, so
 * errors for it name that id.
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
 * Immutable holder; each field refers to a view inside rootView.
 */
public final class CardGameFlowD18SetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView setListDivider;

  @NonNull
  public final FontTextView text1;

  /**
   * Private; bind is the only path and passes views it has already checked.
   */
  private CardGameFlowD18SetItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView setListDivider, @NonNull FontTextView text1) {
    this.rootView = rootView;
    this.setListDivider = setListDivider;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGameFlowD18SetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are derived from the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGameFlowD18SetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the layout root; attaching is done here only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.card_game_flow_d18_set_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGameFlowD18SetItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.set_list_divider;
      ImageView setListDivider = ViewBindings.findChildViewById(rootView, id);
      if (setListDivider == null) {
        break missingId;
      }

      // android.R.id.text1 is the platform id, not one from the app's R class.
      id = android.R.id.text1;
      FontTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new CardGameFlowD18SetItemBinding((LinearLayoutCompat) rootView, setListDivider,
          text1);
    }
    // Only reached by break; with both children absent, id is R.id.set_list_divider because that
    // lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
