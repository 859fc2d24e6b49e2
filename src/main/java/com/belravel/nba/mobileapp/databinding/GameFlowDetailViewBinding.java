/*
 * Holds the views of the game_flow_detail_view layout, a LinearLayout root with seven required
 * descendants, as final fields so callers can reach them without repeated lookups. Both inflate
 * overloads build the view tree and pass it to bind, which is the only place an instance is
 * created; bind can also wrap a tree that was inflated elsewhere. bind resolves the IDs in a fixed
 * order and returns a binding only when all seven are found, so a returned binding never holds a
 * null reference.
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
import com.belravel.nba.mobileapp.R;

/**
 * Immutable once built: every field is final and is assigned exactly once by the private
 * constructor, and the class keeps no other state.
 */
public final class GameFlowDetailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView gameFlowDetailLine1;

  @NonNull
  public final FontTextView gameFlowDetailLine2;

  @NonNull
  public final View gameFlowDetailSeparator;

  @NonNull
  public final View gameFlowDetailSeparator2;

  @NonNull
  public final FontTextView playerDetail;

  @NonNull
  public final FontTextView playerName;

  @NonNull
  public final ImageView profilePic;

  /**
   * Private, so bind is the only way to get an instance, and each argument has already passed its
   * null check by the time it arrives here.
   */
  private GameFlowDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView gameFlowDetailLine1, @NonNull FontTextView gameFlowDetailLine2,
      @NonNull View gameFlowDetailSeparator, @NonNull View gameFlowDetailSeparator2,
      @NonNull FontTextView playerDetail, @NonNull FontTextView playerName,
      @NonNull ImageView profilePic) {
    this.rootView = rootView;
    this.gameFlowDetailLine1 = gameFlowDetailLine1;
    this.gameFlowDetailLine2 = gameFlowDetailLine2;
    this.gameFlowDetailSeparator = gameFlowDetailSeparator;
    this.gameFlowDetailSeparator2 = gameFlowDetailSeparator2;
    this.playerDetail = playerDetail;
    this.playerName = playerName;
    this.profilePic = profilePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameFlowDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached tree with no layout params taken
    // from a parent; the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameFlowDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies the layout
    // params, and attaching happens in the explicit step below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.game_flow_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameFlowDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out while id still holds the ID being searched.
    // Example: if game_flow_detail_line_1 is found but game_flow_detail_line_2 is not, id is left
    // as R.id.game_flow_detail_line_2 and the five later lookups never run.
    missingId: {
      id = R.id.game_flow_detail_line_1;
      // findChildViewById searches the root's descendants, not the root itself.
      FontTextView gameFlowDetailLine1 = ViewBindings.findChildViewById(rootView, id);
      if (gameFlowDetailLine1 == null) {
        break missingId;
      }

      id = R.id.game_flow_detail_line_2;
      FontTextView gameFlowDetailLine2 = ViewBindings.findChildViewById(rootView, id);
      if (gameFlowDetailLine2 == null) {
        break missingId;
      }

      id = R.id.game_flow_detail_separator;
      View gameFlowDetailSeparator = ViewBindings.findChildViewById(rootView, id);
      if (gameFlowDetailSeparator == null) {
        break missingId;
      }

      id = R.id.game_flow_detail_separator_2;
      View gameFlowDetailSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (gameFlowDetailSeparator2 == null) {
        break missingId;
      }

      id = R.id.player_detail;
      FontTextView playerDetail = ViewBindings.findChildViewById(rootView, id);
      if (playerDetail == null) {
        break missingId;
      }

      id = R.id.player_name;
      FontTextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new GameFlowDetailViewBinding((LinearLayout) rootView, gameFlowDetailLine1,
          gameFlowDetailLine2, gameFlowDetailSeparator, gameFlowDetailSeparator2, playerDetail,
          playerName, profilePic);
    }
    // getResourceName turns the numeric ID into its full package:id/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
