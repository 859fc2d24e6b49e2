/*
 * Wraps one inflated tab_segmented_activity layout and exposes its child views as public final
 * fields, so callers can reach them without repeated lookups. A caller gets an instance from
 * either inflate overload, which inflates the layout and hands its root to bind, or calls bind
 * directly on a view tree that already exists. bind looks up every view by its resource ID and
 * passes the results to the private constructor; only the tab layout and the view pager must be
 * present. The instance holds view references and no other state.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ui.fonts.FontTabLayout;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class TabSegmentedActivityBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind never casts it, so a layout root of any type is accepted.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final Button applyFilterButton;

  @Nullable
  public final Button applyFilterButtonEvent;

  @Nullable
  public final Spinner arenaEventSpinner;

  @Nullable
  public final ImageView closeButton;

  @Nullable
  public final ImageView eventCloseButton;

  @Nullable
  public final RelativeLayout eventFilterScreen;

  @Nullable
  public final Spinner eventSpinner;

  @Nullable
  public final Spinner eventTypeSpinner;

  @Nullable
  public final RelativeLayout filterScreen;

  @Nullable
  public final Spinner homeawaySpinner;

  @Nullable
  public final Spinner monthSpinner;

  @Nullable
  public final Spinner oppponentSpinner;

  @Nullable
  public final FontTextView resetEvents;

  @Nullable
  public final FontTextView resetGames;

  @Nullable
  public final Spinner seasonSpinner;

  @Nullable
  public final LinearLayout tabSegmentedLeftFrame;

  /**
   * Never null: bind throws instead of building an instance when this view is absent.
   */
  @NonNull
  public final FontTabLayout tabSegmentedTabs;

  @NonNull
  public final ViewPager tabSegmentedViewpager;

  @Nullable
  public final Spinner whenSpinner;

  /**
   * Private so that every instance comes through bind, which is where the two required views are
   * checked.
   */
  private TabSegmentedActivityBinding(@NonNull View rootView, @Nullable Button applyFilterButton,
      @Nullable Button applyFilterButtonEvent, @Nullable Spinner arenaEventSpinner,
      @Nullable ImageView closeButton, @Nullable ImageView eventCloseButton,
      @Nullable RelativeLayout eventFilterScreen, @Nullable Spinner eventSpinner,
      @Nullable Spinner eventTypeSpinner, @Nullable RelativeLayout filterScreen,
      @Nullable Spinner homeawaySpinner, @Nullable Spinner monthSpinner,
      @Nullable Spinner oppponentSpinner, @Nullable FontTextView resetEvents,
      @Nullable FontTextView resetGames, @Nullable Spinner seasonSpinner,
      @Nullable LinearLayout tabSegmentedLeftFrame, @NonNull FontTabLayout tabSegmentedTabs,
      @NonNull ViewPager tabSegmentedViewpager, @Nullable Spinner whenSpinner) {
    this.rootView = rootView;
    this.applyFilterButton = applyFilterButton;
    this.applyFilterButtonEvent = applyFilterButtonEvent;
    this.arenaEventSpinner = arenaEventSpinner;
    this.closeButton = closeButton;
    this.eventCloseButton = eventCloseButton;
    this.eventFilterScreen = eventFilterScreen;
    this.eventSpinner = eventSpinner;
    this.eventTypeSpinner = eventTypeSpinner;
    this.filterScreen = filterScreen;
    this.homeawaySpinner = homeawaySpinner;
    this.monthSpinner = monthSpinner;
    this.oppponentSpinner = oppponentSpinner;
    this.resetEvents = resetEvents;
    this.resetGames = resetGames;
    this.seasonSpinner = seasonSpinner;
    this.tabSegmentedLeftFrame = tabSegmentedLeftFrame;
    this.tabSegmentedTabs = tabSegmentedTabs;
    this.tabSegmentedViewpager = tabSegmentedViewpager;
    this.whenSpinner = whenSpinner;
  }

  /**
   * Returns the same view that was passed to bind, which is also the view inflate adds to the
   * parent when attaching.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static TabSegmentedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabSegmentedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here. With it on, LayoutInflater would return the parent rather
    // than this layout's root, and bind and getRoot would then get the wrong view. When a parent
    // is given, it only supplies layout parameters.
    View root = inflater.inflate(R.layout.tab_segmented_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only two of the nineteen lookups can fail. The other seventeen just leave their field null
   * when the view is absent.
   */
  @NonNull
  public static TabSegmentedActivityBinding bind(@NonNull View rootView) {
    // Only the tabs and the view pager are required; a missing one jumps to the error below.
    int id;
    // id is set just before each required lookup and the optional lookups never touch it, so when
    // a break leaves this block, id still holds the ID that failed.
    missingId: {
      Button applyFilterButton = ViewBindings.findChildViewById(rootView, R.id.apply_filter_button);

      Button applyFilterButtonEvent = ViewBindings.findChildViewById(rootView, R.id.apply_filter_button_event);

      Spinner arenaEventSpinner = ViewBindings.findChildViewById(rootView, R.id.arena_event_spinner);

      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);

      ImageView eventCloseButton = ViewBindings.findChildViewById(rootView, R.id.event_close_button);

      RelativeLayout eventFilterScreen = ViewBindings.findChildViewById(rootView, R.id.event_filter_screen);

      Spinner eventSpinner = ViewBindings.findChildViewById(rootView, R.id.event_spinner);

      Spinner eventTypeSpinner = ViewBindings.findChildViewById(rootView, R.id.event_type_spinner);

      RelativeLayout filterScreen = ViewBindings.findChildViewById(rootView, R.id.filter_screen);

      Spinner homeawaySpinner = ViewBindings.findChildViewById(rootView, R.id.homeaway_spinner);

      Spinner monthSpinner = ViewBindings.findChildViewById(rootView, R.id.month_spinner);

      Spinner oppponentSpinner = ViewBindings.findChildViewById(rootView, R.id.oppponent_spinner);

      FontTextView resetEvents = ViewBindings.findChildViewById(rootView, R.id.reset_events);

      FontTextView resetGames = ViewBindings.findChildViewById(rootView, R.id.reset_games);

      Spinner seasonSpinner = ViewBindings.findChildViewById(rootView, R.id.season_spinner);

      LinearLayout tabSegmentedLeftFrame = ViewBindings.findChildViewById(rootView, R.id.tab_segmented_left_frame);

      id = R.id.tab_segmented_tabs;
      FontTabLayout tabSegmentedTabs = ViewBindings.findChildViewById(rootView, id);
      if (tabSegmentedTabs == null) {
        break missingId;
      }

      // Example: if the tabs are found but the view pager is not, id was last set to
      // R.id.tab_segmented_viewpager, and the exception names that view.
      id = R.id.tab_segmented_viewpager;
      ViewPager tabSegmentedViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tabSegmentedViewpager == null) {
        break missingId;
      }

      // This lookup runs only when both required views were found; if it finds nothing, the field
      // is null.
      Spinner whenSpinner = ViewBindings.findChildViewById(rootView, R.id.when_spinner);

      return new TabSegmentedActivityBinding(rootView, applyFilterButton, applyFilterButtonEvent,
          arenaEventSpinner, closeButton, eventCloseButton, eventFilterScreen, eventSpinner,
          eventTypeSpinner, filterScreen, homeawaySpinner, monthSpinner, oppponentSpinner,
          resetEvents, resetGames, seasonSpinner, tabSegmentedLeftFrame, tabSegmentedTabs,
          tabSegmentedViewpager, whenSpinner);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and it runs only on this failure path. Callers that catch this should expect a
    // NullPointerException rather than a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
