/*
 * Wraps the card_view_thumbnail layout, giving typed access to its gradient view, thumbnail image
 * and auto-resizing title under an AnalyticsReportingRelativeLayout root. Both inflate methods
 * route into bind, which checks the three children in order and throws a NullPointerException
 * naming the first one missing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.AutoResizeFontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobileapp.R;

public final class CardViewThumbnailBinding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingRelativeLayout rootView;

  /**
   * Typed only as View, so any view class carrying this ID satisfies bind.
   */
  @NonNull
  public final View cardViewImageGradient;

  @NonNull
  public final ImageView cardViewImageThumb;

  @NonNull
  public final AutoResizeFontTextView cardViewImageTitle;

  private CardViewThumbnailBinding(@NonNull AnalyticsReportingRelativeLayout rootView,
      @NonNull View cardViewImageGradient, @NonNull ImageView cardViewImageThumb,
      @NonNull AutoResizeFontTextView cardViewImageTitle) {
    this.rootView = rootView;
    this.cardViewImageGradient = cardViewImageGradient;
    this.cardViewImageThumb = cardViewImageThumb;
    this.cardViewImageTitle = cardViewImageTitle;
  }

  @Override
  @NonNull
  public AnalyticsReportingRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout params can be derived. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.card_view_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // The ID of the failed lookup survives the break, so the error below names it; lookups after
    // the first miss are skipped.
    missingId: {
      id = R.id.card_view_image_gradient;
      View cardViewImageGradient = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImageGradient == null) {
        break missingId;
      }

      id = R.id.card_view_image_thumb;
      ImageView cardViewImageThumb = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImageThumb == null) {
        break missingId;
      }

      id = R.id.card_view_image_title;
      AutoResizeFontTextView cardViewImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImageTitle == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the given root is not an
      // AnalyticsReportingRelativeLayout.
      return new CardViewThumbnailBinding((AnalyticsReportingRelativeLayout) rootView,
          cardViewImageGradient, cardViewImageThumb, cardViewImageTitle);
    }
    // Turns the leftover ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
