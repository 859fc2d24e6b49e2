/*
 * Binds a schedule event cell built from R.layout.filter_schedule_cell_event_car, using the same
 * six ids and field names as FilterScheduleCellEventBinding. Code that reads views by these field
 * names works the same with either binding, though the two types share no supertype but
 * ViewBinding. inflate builds the tree and calls bind, which checks each id in order under the
 * LinearLayout root. A complete binding comes back only when every id is found; otherwise a
 * NullPointerException names the first missing one.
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

public final class FilterScheduleCellEventCarBinding implements ViewBinding {
  /**
   * Root of this cell; no public field repeats it, so callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by id, distinct from the root, since the lookup searches only beneath rootView.
   */
  @NonNull
  public final LinearLayout nflDalEventRoot;

  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final FontTextView nflDalScheduleEventDateText;

  @NonNull
  public final FontTextView nflDalScheduleEventNumericTime;

  /**
   * Typed as ImageView, so the view found under this id must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView nflDalScheduleEventThumbnail;

  @NonNull
  public final FontTextView nflDalScheduleEventTitle;

  private FilterScheduleCellEventCarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nflDalEventRoot,
      @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull FontTextView nflDalScheduleEventDateText,
      @NonNull FontTextView nflDalScheduleEventNumericTime,
      @NonNull ImageView nflDalScheduleEventThumbnail,
      @NonNull FontTextView nflDalScheduleEventTitle) {
    this.rootView = rootView;
    this.nflDalEventRoot = nflDalEventRoot;
    this.nflDalScheduleButtonContainer = nflDalScheduleButtonContainer;
    this.nflDalScheduleEventDateText = nflDalScheduleEventDateText;
    this.nflDalScheduleEventNumericTime = nflDalScheduleEventNumericTime;
    this.nflDalScheduleEventThumbnail = nflDalScheduleEventThumbnail;
    this.nflDalScheduleEventTitle = nflDalScheduleEventTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterScheduleCellEventCarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets neither a container's layout params nor a place in any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScheduleCellEventCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the cell's own root, which bind expects.
    View root = inflater.inflate(R.layout.filter_schedule_cell_event_car, parent, false);
    // Needs a non-null parent when true; addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterScheduleCellEventCarBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id still in "id".
    int id;
    // Lookups run in field order, and the exit carries the id of the first view not found, so
    // later ids go unchecked.
    missingId: {
      id = R.id.nfl_dal_event_root;
      LinearLayout nflDalEventRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflDalEventRoot == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_button_container;
      LinearLayout nflDalScheduleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleButtonContainer == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_date_text;
      FontTextView nflDalScheduleEventDateText = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventDateText == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_numeric_time;
      FontTextView nflDalScheduleEventNumericTime = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventNumericTime == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_thumbnail;
      ImageView nflDalScheduleEventThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventThumbnail == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_title;
      FontTextView nflDalScheduleEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventTitle == null) {
        break missingId;
      }

      // Every local is non-null here, because each failed lookup broke out above; a root that is
      // not a LinearLayout throws ClassCastException at this cast.
      return new FilterScheduleCellEventCarBinding((LinearLayout) rootView, nflDalEventRoot,
          nflDalScheduleButtonContainer, nflDalScheduleEventDateText, nflDalScheduleEventNumericTime,
          nflDalScheduleEventThumbnail, nflDalScheduleEventTitle);
    }
    // For example, if the layout has no nfl_dal_schedule_event_title, the first five lookups
    // succeed and the message ends with package:id/nfl_dal_schedule_event_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
