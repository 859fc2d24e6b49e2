/*
 * Inflates or wraps box_players_segmented_l_r and exposes its LinearLayout root and two required
 * text views. Both inflate overloads end in bind, which finds each child by id and refuses to
 * build the binding if either one is absent.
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

/**
 * Binding for box_players_segmented_l_r: the left and right buttons of a two-way choice.
 */
public final class BoxPlayersSegmentedLRBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView boxPlayersSegLeft;

  @NonNull
  public final FontTextView boxPlayersSegRight;

  private BoxPlayersSegmentedLRBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView boxPlayersSegLeft, @NonNull FontTextView boxPlayersSegRight) {
    this.rootView = rootView;
    this.boxPlayersSegLeft = boxPlayersSegLeft;
    this.boxPlayersSegRight = boxPlayersSegRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxPlayersSegmentedLRBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxPlayersSegmentedLRBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout params. Attaching is done by
    // addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.box_players_segmented_l_r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxPlayersSegmentedLRBinding bind(@NonNull View rootView) {
    int id;
    // The left view is tried first, then the right. id always holds the id of the latest lookup,
    // and that is the id reported on failure.
    missingId: {
      id = R.id.box_players_seg_left;
      FontTextView boxPlayersSegLeft = ViewBindings.findChildViewById(rootView, id);
      if (boxPlayersSegLeft == null) {
        break missingId;
      }

      id = R.id.box_players_seg_right;
      FontTextView boxPlayersSegRight = ViewBindings.findChildViewById(rootView, id);
      if (boxPlayersSegRight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BoxPlayersSegmentedLRBinding((LinearLayout) rootView, boxPlayersSegLeft,
          boxPlayersSegRight);
    }
    // getResourceName turns the numeric id into its resource name so the exception names the view.
    // For example, the message ends in id/box_players_seg_right when only the left view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
