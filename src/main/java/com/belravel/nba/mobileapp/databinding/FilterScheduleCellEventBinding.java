/*
 * Binds the views of one schedule event cell under a LinearLayout root: an inner LinearLayout
 * found by nfl_dal_event_root, a button container, date text, numeric time text, a thumbnail image
 * and a title. inflate builds R.layout.filter_schedule_cell_event and passes its root to bind.
 * bind checks the six ids in order and either returns a binding holding all of them or throws
 * naming the first missing one. FilterScheduleCellEventCarBinding repeats the same ids and fields
 * for another layout.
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

public final class FilterScheduleCellEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id beneath the root, so it is a different view from rootView;
   * ViewBindings.findChildViewById searches the root's children, and the root's own id would not
   * satisfy this lookup.
   */
  @NonNull
  public final LinearLayout nflDalEventRoot;

  /**
   * bind only checks that this container exists; it does not look at the container's children.
   */
  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final FontTextView nflDalScheduleEventDateText;

  @NonNull
  public final FontTextView nflDalScheduleEventNumericTime;

  @NonNull
  public final ImageView nflDalScheduleEventThumbnail;

  @NonNull
  public final FontTextView nflDalScheduleEventTitle;

  private FilterScheduleCellEventBinding(@NonNull LinearLayout rootView,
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
  public static FilterScheduleCellEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScheduleCellEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the cell's root rather than
    // the parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.filter_schedule_cell_event, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterScheduleCellEventBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id still in "id".
    int id;
    // The order of the lookups decides which id is reported: if both the thumbnail and the title
    // are missing, the thumbnail's id is named, because its check comes first.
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

      // Reached only when all six lookups found a view; the cast needs the cell's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new FilterScheduleCellEventBinding((LinearLayout) rootView, nflDalEventRoot,
          nflDalScheduleButtonContainer, nflDalScheduleEventDateText, nflDalScheduleEventNumericTime,
          nflDalScheduleEventThumbnail, nflDalScheduleEventTitle);
    }
    // id still holds the failed lookup, for example R.id.nfl_dal_schedule_event_numeric_time,
    // which getResourceName turns into package:id/nfl_dal_schedule_event_numeric_time for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
