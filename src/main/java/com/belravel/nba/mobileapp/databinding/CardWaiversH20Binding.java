/*
 * Wraps the card_waivers_h20 layout and holds typed references to eleven required children under
 * an AnalyticsReportingCardView root. These are a frame container, icon and label pairs for type,
 * status and subaccount, account and timestamp labels, and two linear containers. inflate builds
 * the tree and hands it to bind, and bind can also be applied to an existing tree. bind checks
 * every ID in a fixed order and constructs the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first absent ID.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardWaiversH20Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * card_parent_container is also used by the pager card layout, where it is bound as a CardView;
   * here it only has to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout cardParentContainer;

  @NonNull
  public final FontTextView waiverAccountLabel;

  @NonNull
  public final ImageView waiverStatusIcon;

  /**
   * The status and timestamp labels are typed as plain TextView, unlike the account, subaccount
   * and type labels, which are FontTextView.
   */
  @NonNull
  public final TextView waiverStatusLabel;

  @NonNull
  public final ImageView waiverSubaccountIcon;

  @NonNull
  public final FontTextView waiverSubaccountLabel;

  @NonNull
  public final TextView waiverTimestampLabel;

  @NonNull
  public final ImageView waiverTypeIcon;

  @NonNull
  public final FontTextView waiverTypeLabel;

  @NonNull
  public final LinearLayout waiversItemContainer;

  @NonNull
  public final LinearLayout waiversSubaccountContainer;

  private CardWaiversH20Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FrameLayout cardParentContainer, @NonNull FontTextView waiverAccountLabel,
      @NonNull ImageView waiverStatusIcon, @NonNull TextView waiverStatusLabel,
      @NonNull ImageView waiverSubaccountIcon, @NonNull FontTextView waiverSubaccountLabel,
      @NonNull TextView waiverTimestampLabel, @NonNull ImageView waiverTypeIcon,
      @NonNull FontTextView waiverTypeLabel, @NonNull LinearLayout waiversItemContainer,
      @NonNull LinearLayout waiversSubaccountContainer) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.waiverAccountLabel = waiverAccountLabel;
    this.waiverStatusIcon = waiverStatusIcon;
    this.waiverStatusLabel = waiverStatusLabel;
    this.waiverSubaccountIcon = waiverSubaccountIcon;
    this.waiverSubaccountLabel = waiverSubaccountLabel;
    this.waiverTimestampLabel = waiverTimestampLabel;
    this.waiverTypeIcon = waiverTypeIcon;
    this.waiverTypeLabel = waiverTypeLabel;
    this.waiversItemContainer = waiversItemContainer;
    this.waiversSubaccountContainer = waiversSubaccountContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWaiversH20Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWaiversH20Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate with false so parent only supplies layout params. The root is added by hand next,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.card_waivers_h20, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWaiversH20Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so whatever value id last received is the ID that was not
    // found. With eleven lookups, a tree missing both waiver_type_icon and waivers_item_container
    // reports only waiver_type_icon, the earlier one.
    missingId: {
      id = R.id.card_parent_container;
      FrameLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.waiver_account_label;
      FontTextView waiverAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (waiverAccountLabel == null) {
        break missingId;
      }

      id = R.id.waiver_status_icon;
      ImageView waiverStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (waiverStatusIcon == null) {
        break missingId;
      }

      id = R.id.waiver_status_label;
      TextView waiverStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (waiverStatusLabel == null) {
        break missingId;
      }

      id = R.id.waiver_subaccount_icon;
      ImageView waiverSubaccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (waiverSubaccountIcon == null) {
        break missingId;
      }

      id = R.id.waiver_subaccount_label;
      FontTextView waiverSubaccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (waiverSubaccountLabel == null) {
        break missingId;
      }

      id = R.id.waiver_timestamp_label;
      TextView waiverTimestampLabel = ViewBindings.findChildViewById(rootView, id);
      if (waiverTimestampLabel == null) {
        break missingId;
      }

      id = R.id.waiver_type_icon;
      ImageView waiverTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (waiverTypeIcon == null) {
        break missingId;
      }

      id = R.id.waiver_type_label;
      FontTextView waiverTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (waiverTypeLabel == null) {
        break missingId;
      }

      id = R.id.waivers_item_container;
      LinearLayout waiversItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (waiversItemContainer == null) {
        break missingId;
      }

      id = R.id.waivers_subaccount_container;
      LinearLayout waiversSubaccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (waiversSubaccountContainer == null) {
        break missingId;
      }

      // All eleven children were found. The root cast fails with ClassCastException if rootView is
      // not an AnalyticsReportingCardView.
      return new CardWaiversH20Binding((AnalyticsReportingCardView) rootView, cardParentContainer,
          waiverAccountLabel, waiverStatusIcon, waiverStatusLabel, waiverSubaccountIcon,
          waiverSubaccountLabel, waiverTimestampLabel, waiverTypeIcon, waiverTypeLabel,
          waiversItemContainer, waiversSubaccountContainer);
    }
    // The exception is unchecked, so callers of bind and inflate receive it without declaring it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
