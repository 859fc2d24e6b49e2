/*
 * Gives typed access to the image and title views of the schedule_image_button layout, whose root
 * must be a LinearLayout. The inflate overloads build the layout and pass its root to bind. bind
 * checks both ids in turn and either constructs the binding or throws with the name of the first
 * absent id.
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

public final class ScheduleImageButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView scheduleButtonImage;

  /**
   * FontTextView comes from com.belravel.common.android.ui.fonts, and the view at
   * R.id.schedule_button_title must be of that type.
   */
  @NonNull
  public final FontTextView scheduleButtonTitle;

  private ScheduleImageButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView scheduleButtonImage, @NonNull FontTextView scheduleButtonTitle) {
    this.rootView = rootView;
    this.scheduleButtonImage = scheduleButtonImage;
    this.scheduleButtonTitle = scheduleButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true a non-null parent is required, since addView is called on it after
   * inflating with attachToRoot false.
   */
  @NonNull
  public static ScheduleImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.schedule_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleImageButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.schedule_button_image;
      ImageView scheduleButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButtonImage == null) {
        break missingId;
      }

      id = R.id.schedule_button_title;
      FontTextView scheduleButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButtonTitle == null) {
        break missingId;
      }

      // Built only after both lookups returned non-null; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ScheduleImageButtonBinding((LinearLayout) rootView, scheduleButtonImage,
          scheduleButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
