/*
 * Binds the activity_loyalty_reward_description layout. The NestedScrollView root holds the reward
 * image with its label and overlay, an info area, a terms checkbox with a WebView label, and five
 * included sections, each exposed as its own binding. Either inflate overload builds the tree and
 * calls bind, which finds every required child by id in a fixed order. For each included section,
 * bind finds the section's root view and passes it to that section's bind, then stores the nested
 * binding instead of the view. A missing id ends bind with a NullPointerException naming it, so
 * every field of a returned instance is set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;
import com.belravel.nba.mobileapp.R;

public final class ActivityLoyaltyRewardDescriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds a nested binding rather than a View, so the section's children are reached through that
   * binding's own fields.
   */
  @NonNull
  public final LoyaltyRewardItemAdditionalDetailBinding loyaltyRewardAdditionalDetailContainer;

  @NonNull
  public final LoyaltyButtonLayoutBinding loyaltyRewardButtonContainer;

  @NonNull
  public final ConstraintLayout loyaltyRewardContainer;

  @NonNull
  public final Guideline loyaltyRewardContainerGuideline;

  @NonNull
  public final LoyaltyRewardItemDetailBinding loyaltyRewardDetailContainer;

  @NonNull
  public final TextView loyaltyRewardExtraInfoView;

  @NonNull
  public final LoyaltyRewardItemFilterBinding loyaltyRewardFilterContainer;

  @NonNull
  public final RoundedCardImageView loyaltyRewardImage;

  @NonNull
  public final TextView loyaltyRewardImageLabel;

  @NonNull
  public final View loyaltyRewardImageOverlay;

  @NonNull
  public final LinearLayout loyaltyRewardInfoContainer;

  @NonNull
  public final LoyaltyRewardItemSelectorBinding loyaltyRewardSelectorContainer;

  @NonNull
  public final LinearLayout loyaltyRewardTermsContainer;

  /**
   * Found by the terms_checkbox id anywhere under the root, not only inside
   * loyaltyRewardTermsContainer.
   */
  @NonNull
  public final CheckBox termsCheckbox;

  /**
   * The terms label is a WebView, not a TextView; a view of another class under terms_label makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final WebView termsLabel;

  /**
   * Private, so bind is the only caller; five of its arguments are nested bindings that were
   * already built from their included views.
   */
  private ActivityLoyaltyRewardDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull LoyaltyRewardItemAdditionalDetailBinding loyaltyRewardAdditionalDetailContainer,
      @NonNull LoyaltyButtonLayoutBinding loyaltyRewardButtonContainer,
      @NonNull ConstraintLayout loyaltyRewardContainer,
      @NonNull Guideline loyaltyRewardContainerGuideline,
      @NonNull LoyaltyRewardItemDetailBinding loyaltyRewardDetailContainer,
      @NonNull TextView loyaltyRewardExtraInfoView,
      @NonNull LoyaltyRewardItemFilterBinding loyaltyRewardFilterContainer,
      @NonNull RoundedCardImageView loyaltyRewardImage,
      @NonNull TextView loyaltyRewardImageLabel, @NonNull View loyaltyRewardImageOverlay,
      @NonNull LinearLayout loyaltyRewardInfoContainer,
      @NonNull LoyaltyRewardItemSelectorBinding loyaltyRewardSelectorContainer,
      @NonNull LinearLayout loyaltyRewardTermsContainer, @NonNull CheckBox termsCheckbox,
      @NonNull WebView termsLabel) {
    this.rootView = rootView;
    this.loyaltyRewardAdditionalDetailContainer = loyaltyRewardAdditionalDetailContainer;
    this.loyaltyRewardButtonContainer = loyaltyRewardButtonContainer;
    this.loyaltyRewardContainer = loyaltyRewardContainer;
    this.loyaltyRewardContainerGuideline = loyaltyRewardContainerGuideline;
    this.loyaltyRewardDetailContainer = loyaltyRewardDetailContainer;
    this.loyaltyRewardExtraInfoView = loyaltyRewardExtraInfoView;
    this.loyaltyRewardFilterContainer = loyaltyRewardFilterContainer;
    this.loyaltyRewardImage = loyaltyRewardImage;
    this.loyaltyRewardImageLabel = loyaltyRewardImageLabel;
    this.loyaltyRewardImageOverlay = loyaltyRewardImageOverlay;
    this.loyaltyRewardInfoContainer = loyaltyRewardInfoContainer;
    this.loyaltyRewardSelectorContainer = loyaltyRewardSelectorContainer;
    this.loyaltyRewardTermsContainer = loyaltyRewardTermsContainer;
    this.termsCheckbox = termsCheckbox;
    this.termsLabel = termsLabel;
  }

  /**
   * Returns the NestedScrollView that bind received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyRewardDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityLoyaltyRewardDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params; attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_loyalty_reward_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all fifteen required children and builds a nested binding for each of the five
   * included sections as soon as its view is found. The assignment target fixes each lookup's
   * type, so a view of the wrong class throws ClassCastException.
   */
  @NonNull
  public static ActivityLoyaltyRewardDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Example: if loyalty_reward_detail_container is missing, the additional-detail and button
    // bindings are already built and the container and guideline are found. id is then set to the
    // detail container's id and break jumps past the return. The two nested bindings are dropped,
    // and the eight later ids are not checked.
    missingId: {
      id = R.id.loyalty_reward_additional_detail_container;
      // Looked up only as a View; the nested binding's bind, not this method, works with what that
      // view contains.
      View loyaltyRewardAdditionalDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardAdditionalDetailContainer == null) {
        break missingId;
      }
      // Built right after its view is found and before the next lookup, so if a later id is
      // missing, this binding is simply discarded.
      LoyaltyRewardItemAdditionalDetailBinding binding_loyaltyRewardAdditionalDetailContainer = LoyaltyRewardItemAdditionalDetailBinding.bind(loyaltyRewardAdditionalDetailContainer);

      id = R.id.loyalty_reward_button_container;
      View loyaltyRewardButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardButtonContainer == null) {
        break missingId;
      }
      LoyaltyButtonLayoutBinding binding_loyaltyRewardButtonContainer = LoyaltyButtonLayoutBinding.bind(loyaltyRewardButtonContainer);

      id = R.id.loyalty_reward_container;
      ConstraintLayout loyaltyRewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_container_guideline;
      Guideline loyaltyRewardContainerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardContainerGuideline == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_detail_container;
      View loyaltyRewardDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardDetailContainer == null) {
        break missingId;
      }
      LoyaltyRewardItemDetailBinding binding_loyaltyRewardDetailContainer = LoyaltyRewardItemDetailBinding.bind(loyaltyRewardDetailContainer);

      id = R.id.loyalty_reward_extra_info_view;
      TextView loyaltyRewardExtraInfoView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardExtraInfoView == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_filter_container;
      View loyaltyRewardFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardFilterContainer == null) {
        break missingId;
      }
      LoyaltyRewardItemFilterBinding binding_loyaltyRewardFilterContainer = LoyaltyRewardItemFilterBinding.bind(loyaltyRewardFilterContainer);

      id = R.id.loyalty_reward_image;
      RoundedCardImageView loyaltyRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardImage == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_image_label;
      TextView loyaltyRewardImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardImageLabel == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_image_overlay;
      View loyaltyRewardImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardImageOverlay == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_info_container;
      LinearLayout loyaltyRewardInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardInfoContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_selector_container;
      // This view goes through the same steps as the other included sections: find it as a View,
      // then wrap it with its own bind.
      View loyaltyRewardSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardSelectorContainer == null) {
        break missingId;
      }
      LoyaltyRewardItemSelectorBinding binding_loyaltyRewardSelectorContainer = LoyaltyRewardItemSelectorBinding.bind(loyaltyRewardSelectorContainer);

      id = R.id.loyalty_reward_terms_container;
      LinearLayout loyaltyRewardTermsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardTermsContainer == null) {
        break missingId;
      }

      id = R.id.terms_checkbox;
      CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_label;
      WebView termsLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsLabel == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast requires the root to be a
      // NestedScrollView.
      return new ActivityLoyaltyRewardDescriptionBinding((NestedScrollView) rootView,
          binding_loyaltyRewardAdditionalDetailContainer, binding_loyaltyRewardButtonContainer,
          loyaltyRewardContainer, loyaltyRewardContainerGuideline,
          binding_loyaltyRewardDetailContainer, loyaltyRewardExtraInfoView,
          binding_loyaltyRewardFilterContainer, loyaltyRewardImage, loyaltyRewardImageLabel,
          loyaltyRewardImageOverlay, loyaltyRewardInfoContainer,
          binding_loyaltyRewardSelectorContainer, loyaltyRewardTermsContainer, termsCheckbox,
          termsLabel);
    }
    // Resolves the last id tried into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException; callers that want to handle a layout missing
    // these ids must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
