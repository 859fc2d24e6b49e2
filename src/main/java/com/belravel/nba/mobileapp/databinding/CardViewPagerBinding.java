/*
 * Wraps the card_view_pager layout and holds typed references to its ten required child views plus
 * the root card. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or call bind on a view tree they already have. bind looks up each child by ID
 * in a fixed order and builds the binding only if every one is found. The first missing ID stops
 * the walk and is named in a NullPointerException. All fields are final, so a binding never
 * changes after it is built.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.cards.pager.RatioViewPager;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.home.view.CurrentGamesView;
import com.belravel.nba.mobile.home.view.MediaItemGridView;
import com.belravel.nba.mobile.home.view.MediaItemListView;
import com.belravel.nba.mobileapp.R;

public final class CardViewPagerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to
   * AnalyticsReportingCardView, so a root of any other type fails with ClassCastException before
   * construction.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final CardView cardParentContainer;

  @NonNull
  public final LinearLayout cardViewButtonFrame;

  @NonNull
  public final ImageView cardViewCarouselBgImage;

  @NonNull
  public final LinearLayout cardViewContentRoot;

  @NonNull
  public final RatioViewPager cardViewPagerHolder;

  /**
   * Held as a plain ViewPager, unlike cardViewPagerHolder, which needs the RatioViewPager subtype;
   * bind requires both.
   */
  @NonNull
  public final ViewPager cardViewPagerHolder255;

  @NonNull
  public final PageControl detailDots;

  @NonNull
  public final MediaItemGridView mediaItemGridView;

  @NonNull
  public final MediaItemListView mediaItemListView;

  @NonNull
  public final CurrentGamesView todayGamesView;

  private CardViewPagerBinding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull CardView cardParentContainer, @NonNull LinearLayout cardViewButtonFrame,
      @NonNull ImageView cardViewCarouselBgImage, @NonNull LinearLayout cardViewContentRoot,
      @NonNull RatioViewPager cardViewPagerHolder, @NonNull ViewPager cardViewPagerHolder255,
      @NonNull PageControl detailDots, @NonNull MediaItemGridView mediaItemGridView,
      @NonNull MediaItemListView mediaItemListView, @NonNull CurrentGamesView todayGamesView) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardViewButtonFrame = cardViewButtonFrame;
    this.cardViewCarouselBgImage = cardViewCarouselBgImage;
    this.cardViewContentRoot = cardViewContentRoot;
    this.cardViewPagerHolder = cardViewPagerHolder;
    this.cardViewPagerHolder255 = cardViewPagerHolder255;
    this.detailDots = detailDots;
    this.mediaItemGridView = mediaItemGridView;
    this.mediaItemListView = mediaItemListView;
    this.todayGamesView = todayGamesView;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the inflater take layout params from parent,
    // while attachment is done by hand below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.card_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id holding the
    // first ID not found. For example, if the first five views exist but
    // card_view_pager_holder_255 does not, the exception names that one and the last four lookups
    // never run.
    missingId: {
      id = R.id.card_parent_container;
      CardView cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_view_button_frame;
      LinearLayout cardViewButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardViewButtonFrame == null) {
        break missingId;
      }

      id = R.id.card_view_carousel_bg_image;
      ImageView cardViewCarouselBgImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCarouselBgImage == null) {
        break missingId;
      }

      id = R.id.card_view_content_root;
      LinearLayout cardViewContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContentRoot == null) {
        break missingId;
      }

      id = R.id.card_view_pager_holder;
      RatioViewPager cardViewPagerHolder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPagerHolder == null) {
        break missingId;
      }

      id = R.id.card_view_pager_holder_255;
      ViewPager cardViewPagerHolder255 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPagerHolder255 == null) {
        break missingId;
      }

      id = R.id.detail_dots;
      PageControl detailDots = ViewBindings.findChildViewById(rootView, id);
      if (detailDots == null) {
        break missingId;
      }

      id = R.id.media_item_grid_view;
      MediaItemGridView mediaItemGridView = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemGridView == null) {
        break missingId;
      }

      id = R.id.media_item_list_view;
      MediaItemListView mediaItemListView = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemListView == null) {
        break missingId;
      }

      id = R.id.today_games_view;
      CurrentGamesView todayGamesView = ViewBindings.findChildViewById(rootView, id);
      if (todayGamesView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, which matches the @NonNull contract
      // on every field.
      return new CardViewPagerBinding((AnalyticsReportingCardView) rootView, cardParentContainer,
          cardViewButtonFrame, cardViewCarouselBgImage, cardViewContentRoot, cardViewPagerHolder,
          cardViewPagerHolder255, detailDots, mediaItemGridView, mediaItemListView, todayGamesView);
    }
    // Resolves the numeric ID back to its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
