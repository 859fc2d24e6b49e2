/*
 * Holds the twelve named descendants of a loyalty_auction_item layout as final fields beside its
 * CardView root: separator, containers, image, title, and bid and time text views. inflate builds
 * the view tree and hands it to bind, which resolves the twelve ids one after another. bind either
 * constructs the binding or throws on the first id it cannot find. The fields are final and set
 * only in the private constructor, so a binding refers to the views of the one tree it was built
 * from.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class LoyaltyAuctionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The separator is typed as a plain View, so bind accepts a view of any class under that id.
   */
  @NonNull
  public final View auctionItemSeparator;

  @NonNull
  public final LinearLayout loyaltyAuctionBidContainer;

  @NonNull
  public final TextView loyaltyAuctionBidLabel;

  @NonNull
  public final TextView loyaltyAuctionBidView;

  @NonNull
  public final ImageView loyaltyAuctionImage;

  /**
   * The lookup result is assigned to a ConstraintLayout. A view of another class under
   * loyalty_auction_image_container therefore fails with a ClassCastException in bind, not with
   * the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout loyaltyAuctionImageContainer;

  @NonNull
  public final LinearLayout loyaltyAuctionInfoContainer;

  @NonNull
  public final LinearLayout loyaltyAuctionItemContainer;

  @NonNull
  public final LinearLayout loyaltyAuctionTimeContainer;

  @NonNull
  public final TextView loyaltyAuctionTimeLabel;

  @NonNull
  public final TextView loyaltyAuctionTimeView;

  @NonNull
  public final TextView loyaltyAuctionTitle;

  /**
   * bind passes the arguments in this order. Several neighbouring parameters share the TextView or
   * LinearLayout type, so swapping two of them still compiles but wires the wrong views to the
   * fields.
   */
  private LoyaltyAuctionItemBinding(@NonNull CardView rootView,
      @NonNull View auctionItemSeparator, @NonNull LinearLayout loyaltyAuctionBidContainer,
      @NonNull TextView loyaltyAuctionBidLabel, @NonNull TextView loyaltyAuctionBidView,
      @NonNull ImageView loyaltyAuctionImage,
      @NonNull ConstraintLayout loyaltyAuctionImageContainer,
      @NonNull LinearLayout loyaltyAuctionInfoContainer,
      @NonNull LinearLayout loyaltyAuctionItemContainer,
      @NonNull LinearLayout loyaltyAuctionTimeContainer, @NonNull TextView loyaltyAuctionTimeLabel,
      @NonNull TextView loyaltyAuctionTimeView, @NonNull TextView loyaltyAuctionTitle) {
    this.rootView = rootView;
    this.auctionItemSeparator = auctionItemSeparator;
    this.loyaltyAuctionBidContainer = loyaltyAuctionBidContainer;
    this.loyaltyAuctionBidLabel = loyaltyAuctionBidLabel;
    this.loyaltyAuctionBidView = loyaltyAuctionBidView;
    this.loyaltyAuctionImage = loyaltyAuctionImage;
    this.loyaltyAuctionImageContainer = loyaltyAuctionImageContainer;
    this.loyaltyAuctionInfoContainer = loyaltyAuctionInfoContainer;
    this.loyaltyAuctionItemContainer = loyaltyAuctionItemContainer;
    this.loyaltyAuctionTimeContainer = loyaltyAuctionTimeContainer;
    this.loyaltyAuctionTimeLabel = loyaltyAuctionTimeLabel;
    this.loyaltyAuctionTimeView = loyaltyAuctionTimeView;
    this.loyaltyAuctionTitle = loyaltyAuctionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyAuctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while keeping the inflater's attach flag false lets the root take layout
   * parameters from parent. The root is added only through addView below, which requires a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static LoyaltyAuctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_auction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyAuctionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The twelve lookups run in a fixed order, and the first null leaves the block with id still
    // set to that view's id. For example, if loyalty_auction_bid_view and loyalty_auction_title
    // are both missing, bid_view is hit at the fourth lookup, so the message names it and the
    // title is never searched.
    missingId: {
      id = R.id.auction_item_separator;
      View auctionItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (auctionItemSeparator == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_container;
      LinearLayout loyaltyAuctionBidContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_label;
      TextView loyaltyAuctionBidLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_bid_view;
      TextView loyaltyAuctionBidView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionBidView == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_image;
      ImageView loyaltyAuctionImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionImage == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_image_container;
      ConstraintLayout loyaltyAuctionImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionImageContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_info_container;
      LinearLayout loyaltyAuctionInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionInfoContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_item_container;
      LinearLayout loyaltyAuctionItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionItemContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_time_container;
      LinearLayout loyaltyAuctionTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTimeContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_time_label;
      TextView loyaltyAuctionTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTimeLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_time_view;
      TextView loyaltyAuctionTimeView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTimeView == null) {
        break missingId;
      }

      id = R.id.loyalty_auction_title;
      TextView loyaltyAuctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's top element must be a CardView or this line
      // throws a ClassCastException.
      return new LoyaltyAuctionItemBinding((CardView) rootView, auctionItemSeparator,
          loyaltyAuctionBidContainer, loyaltyAuctionBidLabel, loyaltyAuctionBidView,
          loyaltyAuctionImage, loyaltyAuctionImageContainer, loyaltyAuctionInfoContainer,
          loyaltyAuctionItemContainer, loyaltyAuctionTimeContainer, loyaltyAuctionTimeLabel,
          loyaltyAuctionTimeView, loyaltyAuctionTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception text
    // names the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
