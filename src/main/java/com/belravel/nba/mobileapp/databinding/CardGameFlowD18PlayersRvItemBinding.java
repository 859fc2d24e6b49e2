/*
 * Builds and holds the views of the card_game_flow_d18_players_rv_item layout. inflate creates the
 * view tree from that layout and passes its root to bind, which finds the icon and name children
 * by id and keeps them in final fields so callers never repeat the lookups. bind can also wrap a
 * root inflated elsewhere, provided it is a LinearLayoutCompat holding both ids.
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

import com.belravel.common.android.ui.fonts.AutoResizeFontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * One instance per inflated row; its fields are set once in the constructor and never reassigned.
 */
public final class CardGameFlowD18PlayersRvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final AutoResizeFontTextView playerName;

  /**
   * Private so every instance comes from bind, which has already checked that both children exist.
   */
  private CardGameFlowD18PlayersRvItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView playerIcon, @NonNull AutoResizeFontTextView playerName) {
    this.rootView = rootView;
    this.playerIcon = playerIcon;
    this.playerName = playerName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGameFlowD18PlayersRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build LayoutParams from, so
    // the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGameFlowD18PlayersRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root rather than parent;
    // parent only shapes LayoutParams, and attaching by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.card_game_flow_d18_players_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGameFlowD18PlayersRvItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.player_icon;
      ImageView playerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.player_name;
      AutoResizeFontTextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new CardGameFlowD18PlayersRvItemBinding((LinearLayoutCompat) rootView, playerIcon,
          playerName);
    }
    // Reached only through a break, with id holding the first id not found: icon present and name
    // absent leaves id at R.id.player_name, so the message ends in id/player_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
