/*
 * Binds the views of the draft results layout under a LinearLayout root: a filter bar
 * LinearLayout, four filter text views, a sponsor image, a ListView and a message text view.
 * inflate builds the tree from R.layout.draft_results_activity, attaches it if asked, then calls
 * bind. bind looks up the eight children in a fixed order and builds the binding only when all are
 * present. The first missing id ends bind with a NullPointerException carrying that id's resource
 * name.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class DraftResultsActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot exposes it, and unlike some sibling bindings no public field
   * repeats it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout draftResultsFilterBar;

  @NonNull
  public final FontTextView draftResultsFilterCollege;

  @NonNull
  public final FontTextView draftResultsFilterPosition;

  @NonNull
  public final FontTextView draftResultsFilterRound;

  @NonNull
  public final FontTextView draftResultsFilterTeam;

  @NonNull
  public final ImageView draftSponsorImage;

  /**
   * Looked up by R.id.list from this app's R class, not android.R.id.list, so the layout must use
   * the app's id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final FontTextView noDraftPicksMessage;

  private DraftResultsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout draftResultsFilterBar,
      @NonNull FontTextView draftResultsFilterCollege,
      @NonNull FontTextView draftResultsFilterPosition, @NonNull FontTextView draftResultsFilterRound,
      @NonNull FontTextView draftResultsFilterTeam, @NonNull ImageView draftSponsorImage,
      @NonNull ListView list, @NonNull FontTextView noDraftPicksMessage) {
    this.rootView = rootView;
    this.draftResultsFilterBar = draftResultsFilterBar;
    this.draftResultsFilterCollege = draftResultsFilterCollege;
    this.draftResultsFilterPosition = draftResultsFilterPosition;
    this.draftResultsFilterRound = draftResultsFilterRound;
    this.draftResultsFilterTeam = draftResultsFilterTeam;
    this.draftSponsorImage = draftSponsorImage;
    this.list = list;
    this.noDraftPicksMessage = noDraftPicksMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftResultsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftResultsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that LayoutInflater returns the layout's own root, which bind
    // needs; passing parent still sizes the root with that parent's layout params.
    View root = inflater.inflate(R.layout.draft_results_activity, parent, false);
    // Requires a non-null parent when true, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftResultsActivityBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id still in "id".
    int id;
    // Each lookup stores its id before searching, so the block exits with id naming the first
    // child not found; later ids are never checked.
    missingId: {
      id = R.id.draft_results_filter_bar;
      LinearLayout draftResultsFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (draftResultsFilterBar == null) {
        break missingId;
      }

      id = R.id.draft_results_filter_college;
      FontTextView draftResultsFilterCollege = ViewBindings.findChildViewById(rootView, id);
      if (draftResultsFilterCollege == null) {
        break missingId;
      }

      id = R.id.draft_results_filter_position;
      FontTextView draftResultsFilterPosition = ViewBindings.findChildViewById(rootView, id);
      if (draftResultsFilterPosition == null) {
        break missingId;
      }

      id = R.id.draft_results_filter_round;
      FontTextView draftResultsFilterRound = ViewBindings.findChildViewById(rootView, id);
      if (draftResultsFilterRound == null) {
        break missingId;
      }

      id = R.id.draft_results_filter_team;
      FontTextView draftResultsFilterTeam = ViewBindings.findChildViewById(rootView, id);
      if (draftResultsFilterTeam == null) {
        break missingId;
      }

      id = R.id.draft_sponsor_image;
      ImageView draftSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (draftSponsorImage == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_draft_picks_message;
      FontTextView noDraftPicksMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDraftPicksMessage == null) {
        break missingId;
      }

      // Every local is non-null here, because each failed lookup broke out above; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new DraftResultsActivityBinding((LinearLayout) rootView, draftResultsFilterBar,
          draftResultsFilterCollege, draftResultsFilterPosition, draftResultsFilterRound,
          draftResultsFilterTeam, draftSponsorImage, list, noDraftPicksMessage);
    }
    // For example, if the ListView is absent, the six earlier lookups succeed, id holds R.id.list,
    // and the message ends with its full name, such as package:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
