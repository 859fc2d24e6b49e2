/*
 * Holds typed references to the views of the draft pick analysis layout, whose root is a
 * LinearLayout, so callers reach each child without their own lookups. The inflate overloads build
 * the view tree from R.layout.draft_pick_analysis_activity and hand its root to bind. bind looks
 * up each required child by id, wraps three of them in nested bindings and passes everything to
 * the private constructor. If any id is absent, bind throws a NullPointerException naming that id,
 * so a returned binding always has every field set.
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

import com.belravel.common.android.ui.fonts.AutoResizeFontTextView;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class DraftPickAnalysisActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is private, so callers reach it through the
   * ViewBinding interface or the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by DraftPickRatingBinding.bind from the child found under draft_pick_rating, giving
   * typed access to the views inside that child.
   */
  @NonNull
  public final DraftPickRatingBinding draftPickRating;

  @NonNull
  public final DraftPickRatingWidgetBinding draftPickRatingWidget;

  @NonNull
  public final FontTextView draftPlayerAnalysis;

  @NonNull
  public final FontTextView draftPlayerAnalysisHeader;

  @NonNull
  public final FontTextView draftPlayerDescription;

  @NonNull
  public final DraftPlayerInfoBinding draftPlayerInfo;

  @NonNull
  public final AutoResizeFontTextView draftPlayerName;

  @NonNull
  public final ImageView draftPlayerTeamLogo;

  @NonNull
  public final ImageView draftSponsorImage;

  /**
   * Same object as rootView, because bind passes the one root view for both constructor
   * parameters.
   */
  @NonNull
  public final LinearLayout root;

  private DraftPickAnalysisActivityBinding(@NonNull LinearLayout rootView,
      @NonNull DraftPickRatingBinding draftPickRating,
      @NonNull DraftPickRatingWidgetBinding draftPickRatingWidget,
      @NonNull FontTextView draftPlayerAnalysis, @NonNull FontTextView draftPlayerAnalysisHeader,
      @NonNull FontTextView draftPlayerDescription, @NonNull DraftPlayerInfoBinding draftPlayerInfo,
      @NonNull AutoResizeFontTextView draftPlayerName, @NonNull ImageView draftPlayerTeamLogo,
      @NonNull ImageView draftSponsorImage, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.draftPickRating = draftPickRating;
    this.draftPickRatingWidget = draftPickRatingWidget;
    this.draftPlayerAnalysis = draftPlayerAnalysis;
    this.draftPlayerAnalysisHeader = draftPlayerAnalysisHeader;
    this.draftPlayerDescription = draftPlayerDescription;
    this.draftPlayerInfo = draftPlayerInfo;
    this.draftPlayerName = draftPlayerName;
    this.draftPlayerTeamLogo = draftPlayerTeamLogo;
    this.draftSponsorImage = draftSponsorImage;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftPickAnalysisActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftPickAnalysisActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater would return the parent
    // instead of the layout's root, and bind needs the root; a non-null parent still lends its
    // layout params to the root.
    View root = inflater.inflate(R.layout.draft_pick_analysis_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftPickAnalysisActivityBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id still in "id".
    int id;
    // Lookups run in a fixed order, and the reported id is the first absent one: if
    // draft_player_name and draft_sponsor_image are both missing, the exception names
    // draft_player_name.
    missingId: {
      id = R.id.draft_pick_rating;
      View draftPickRating = ViewBindings.findChildViewById(rootView, id);
      if (draftPickRating == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so DraftPickRatingBinding.bind
      // runs before the later ids are checked.
      DraftPickRatingBinding binding_draftPickRating = DraftPickRatingBinding.bind(draftPickRating);

      id = R.id.draft_pick_rating_widget;
      View draftPickRatingWidget = ViewBindings.findChildViewById(rootView, id);
      if (draftPickRatingWidget == null) {
        break missingId;
      }
      DraftPickRatingWidgetBinding binding_draftPickRatingWidget = DraftPickRatingWidgetBinding.bind(draftPickRatingWidget);

      id = R.id.draft_player_analysis;
      FontTextView draftPlayerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (draftPlayerAnalysis == null) {
        break missingId;
      }

      id = R.id.draft_player_analysis_header;
      FontTextView draftPlayerAnalysisHeader = ViewBindings.findChildViewById(rootView, id);
      if (draftPlayerAnalysisHeader == null) {
        break missingId;
      }

      id = R.id.draft_player_description;
      FontTextView draftPlayerDescription = ViewBindings.findChildViewById(rootView, id);
      if (draftPlayerDescription == null) {
        break missingId;
      }

      id = R.id.draft_player_info;
      View draftPlayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (draftPlayerInfo == null) {
        break missingId;
      }
      DraftPlayerInfoBinding binding_draftPlayerInfo = DraftPlayerInfoBinding.bind(draftPlayerInfo);

      id = R.id.draft_player_name;
      AutoResizeFontTextView draftPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (draftPlayerName == null) {
        break missingId;
      }

      id = R.id.draft_player_team_logo;
      ImageView draftPlayerTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (draftPlayerTeamLogo == null) {
        break missingId;
      }

      id = R.id.draft_sponsor_image;
      ImageView draftSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (draftSponsorImage == null) {
        break missingId;
      }

      // The root field is the root view itself, not a looked-up child; the cast throws
      // ClassCastException if the view passed in is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new DraftPickAnalysisActivityBinding((LinearLayout) rootView, binding_draftPickRating,
          binding_draftPickRatingWidget, draftPlayerAnalysis, draftPlayerAnalysisHeader,
          draftPlayerDescription, binding_draftPlayerInfo, draftPlayerName, draftPlayerTeamLogo,
          draftSponsorImage, root);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName gives
    // the full name, such as package:id/draft_player_info when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
