/*
 * Maps the player_activity_player_card layout onto typed fields: two images, name, basic info,
 * age, birthday, college and experience texts, six heading and six stat text views, a social-links
 * container, and the related-media button with its frame. Both inflate overloads build the tree
 * from that layout and pass it to bind. bind resolves all 23 child ids in a fixed order and then
 * calls the private constructor. The resulting object holds references only and sets no text or
 * listeners. If any id is not found under the root, bind throws rather than returning a partial
 * binding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.AutoResizeFontTextView;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class PlayerActivityPlayerCardBinding implements ViewBinding {
  /**
   * The card that is the layout's outermost view. bind casts the view it receives to CardView, so
   * this is the same object the caller passed in or inflate produced.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A separate view from playerActivityPlayerCardImage. The two have different ids and bind
   * requires both, so removing either from the layout makes every bind call throw.
   */
  @NonNull
  public final ImageView hiResPlayerCardImage;

  @NonNull
  public final FontTextView playerActivityPlayerBasicInfo;

  @NonNull
  public final FontTextView playerActivityPlayerCardAge;

  @NonNull
  public final FontTextView playerActivityPlayerCardBirthday;

  @NonNull
  public final AutoResizeFontTextView playerActivityPlayerCardCollege;

  @NonNull
  public final FontTextView playerActivityPlayerCardExperience;

  /**
   * The six heading fields, like the six stat fields, are declared, passed and looked up in
   * alphabetical order of their names (Five, Four, One, Six, Three, Two), not numeric order. The
   * constructor call in bind passes arguments by position, so a new view must go in at the same
   * place in both the parameter list and that call.
   */
  @NonNull
  public final FontTextView playerActivityPlayerCardHeadingFive;

  @NonNull
  public final FontTextView playerActivityPlayerCardHeadingFour;

  @NonNull
  public final FontTextView playerActivityPlayerCardHeadingOne;

  @NonNull
  public final FontTextView playerActivityPlayerCardHeadingSix;

  @NonNull
  public final FontTextView playerActivityPlayerCardHeadingThree;

  @NonNull
  public final FontTextView playerActivityPlayerCardHeadingTwo;

  @NonNull
  public final ImageView playerActivityPlayerCardImage;

  @NonNull
  public final FontTextView playerActivityPlayerCardName;

  /**
   * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout playerActivityPlayerCardSocialLinks;

  @NonNull
  public final FontTextView playerActivityPlayerCardStatFive;

  @NonNull
  public final FontTextView playerActivityPlayerCardStatFour;

  @NonNull
  public final FontTextView playerActivityPlayerCardStatOne;

  @NonNull
  public final FontTextView playerActivityPlayerCardStatSix;

  @NonNull
  public final FontTextView playerActivityPlayerCardStatThree;

  @NonNull
  public final FontTextView playerActivityPlayerCardStatTwo;

  @NonNull
  public final FontTextView playerActivityRelatedMediaButton;

  /**
   * The related-media text view and this FrameLayout are bound through two separate ids, and bind
   * fails if either one is missing.
   */
  @NonNull
  public final FrameLayout playerActivityRelatedMediaButtonFrame;

  /**
   * Private, so instances come only from bind, which checks all 23 views for null before calling
   * here. The fields are final and are never reassigned after this point.
   */
  private PlayerActivityPlayerCardBinding(@NonNull CardView rootView,
      @NonNull ImageView hiResPlayerCardImage, @NonNull FontTextView playerActivityPlayerBasicInfo,
      @NonNull FontTextView playerActivityPlayerCardAge,
      @NonNull FontTextView playerActivityPlayerCardBirthday,
      @NonNull AutoResizeFontTextView playerActivityPlayerCardCollege,
      @NonNull FontTextView playerActivityPlayerCardExperience,
      @NonNull FontTextView playerActivityPlayerCardHeadingFive,
      @NonNull FontTextView playerActivityPlayerCardHeadingFour,
      @NonNull FontTextView playerActivityPlayerCardHeadingOne,
      @NonNull FontTextView playerActivityPlayerCardHeadingSix,
      @NonNull FontTextView playerActivityPlayerCardHeadingThree,
      @NonNull FontTextView playerActivityPlayerCardHeadingTwo,
      @NonNull ImageView playerActivityPlayerCardImage,
      @NonNull FontTextView playerActivityPlayerCardName,
      @NonNull LinearLayout playerActivityPlayerCardSocialLinks,
      @NonNull FontTextView playerActivityPlayerCardStatFive,
      @NonNull FontTextView playerActivityPlayerCardStatFour,
      @NonNull FontTextView playerActivityPlayerCardStatOne,
      @NonNull FontTextView playerActivityPlayerCardStatSix,
      @NonNull FontTextView playerActivityPlayerCardStatThree,
      @NonNull FontTextView playerActivityPlayerCardStatTwo,
      @NonNull FontTextView playerActivityRelatedMediaButton,
      @NonNull FrameLayout playerActivityRelatedMediaButtonFrame) {
    this.rootView = rootView;
    this.hiResPlayerCardImage = hiResPlayerCardImage;
    this.playerActivityPlayerBasicInfo = playerActivityPlayerBasicInfo;
    this.playerActivityPlayerCardAge = playerActivityPlayerCardAge;
    this.playerActivityPlayerCardBirthday = playerActivityPlayerCardBirthday;
    this.playerActivityPlayerCardCollege = playerActivityPlayerCardCollege;
    this.playerActivityPlayerCardExperience = playerActivityPlayerCardExperience;
    this.playerActivityPlayerCardHeadingFive = playerActivityPlayerCardHeadingFive;
    this.playerActivityPlayerCardHeadingFour = playerActivityPlayerCardHeadingFour;
    this.playerActivityPlayerCardHeadingOne = playerActivityPlayerCardHeadingOne;
    this.playerActivityPlayerCardHeadingSix = playerActivityPlayerCardHeadingSix;
    this.playerActivityPlayerCardHeadingThree = playerActivityPlayerCardHeadingThree;
    this.playerActivityPlayerCardHeadingTwo = playerActivityPlayerCardHeadingTwo;
    this.playerActivityPlayerCardImage = playerActivityPlayerCardImage;
    this.playerActivityPlayerCardName = playerActivityPlayerCardName;
    this.playerActivityPlayerCardSocialLinks = playerActivityPlayerCardSocialLinks;
    this.playerActivityPlayerCardStatFive = playerActivityPlayerCardStatFive;
    this.playerActivityPlayerCardStatFour = playerActivityPlayerCardStatFour;
    this.playerActivityPlayerCardStatOne = playerActivityPlayerCardStatOne;
    this.playerActivityPlayerCardStatSix = playerActivityPlayerCardStatSix;
    this.playerActivityPlayerCardStatThree = playerActivityPlayerCardStatThree;
    this.playerActivityPlayerCardStatTwo = playerActivityPlayerCardStatTwo;
    this.playerActivityRelatedMediaButton = playerActivityRelatedMediaButton;
    this.playerActivityRelatedMediaButtonFrame = playerActivityRelatedMediaButtonFrame;
  }

  /**
   * Meets the ViewBinding contract with the narrower CardView return type, so callers can use card
   * methods without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerActivityPlayerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerActivityPlayerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the card itself rather than the
    // parent, which the CardView cast in bind depends on. A non-null parent only lets the inflater
    // build layout parameters for the root.
    View root = inflater.inflate(R.layout.player_activity_player_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent: calling with attachToParent true and a null parent throws a
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerActivityPlayerCardBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved. After a break it names the first view that was not
    // found, which the code after the labeled block reports.
    int id;
    // The labeled block gives one shared failure path: each failed lookup breaks to the single
    // throw below, and only the return at the end of the block leaves bind with a result.
    missingId: {
      // Lookups run in field order, so when several ids are missing only the first one in this
      // order is reported. For example, if heading_one and stat_two are both absent, the message
      // names heading_one.
      id = R.id.hi_res_player_card_image;
      ImageView hiResPlayerCardImage = ViewBindings.findChildViewById(rootView, id);
      if (hiResPlayerCardImage == null) {
        break missingId;
      }

      id = R.id.player_activity_player_basic_info;
      FontTextView playerActivityPlayerBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerBasicInfo == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_age;
      FontTextView playerActivityPlayerCardAge = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardAge == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_birthday;
      FontTextView playerActivityPlayerCardBirthday = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardBirthday == null) {
        break missingId;
      }

      // The generic lookup returns whatever type the local variable asks for. If the layout
      // declares a plain FontTextView under this id, the implicit cast fails with a
      // ClassCastException rather than a break to the null path.
      id = R.id.player_activity_player_card_college;
      AutoResizeFontTextView playerActivityPlayerCardCollege = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardCollege == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_experience;
      FontTextView playerActivityPlayerCardExperience = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardExperience == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_heading_five;
      FontTextView playerActivityPlayerCardHeadingFive = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardHeadingFive == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_heading_four;
      FontTextView playerActivityPlayerCardHeadingFour = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardHeadingFour == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_heading_one;
      FontTextView playerActivityPlayerCardHeadingOne = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardHeadingOne == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_heading_six;
      FontTextView playerActivityPlayerCardHeadingSix = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardHeadingSix == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_heading_three;
      FontTextView playerActivityPlayerCardHeadingThree = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardHeadingThree == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_heading_two;
      FontTextView playerActivityPlayerCardHeadingTwo = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardHeadingTwo == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_image;
      ImageView playerActivityPlayerCardImage = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardImage == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_name;
      FontTextView playerActivityPlayerCardName = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardName == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_social_links;
      LinearLayout playerActivityPlayerCardSocialLinks = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardSocialLinks == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_stat_five;
      FontTextView playerActivityPlayerCardStatFive = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardStatFive == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_stat_four;
      FontTextView playerActivityPlayerCardStatFour = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardStatFour == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_stat_one;
      FontTextView playerActivityPlayerCardStatOne = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardStatOne == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_stat_six;
      FontTextView playerActivityPlayerCardStatSix = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardStatSix == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_stat_three;
      FontTextView playerActivityPlayerCardStatThree = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardStatThree == null) {
        break missingId;
      }

      id = R.id.player_activity_player_card_stat_two;
      FontTextView playerActivityPlayerCardStatTwo = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityPlayerCardStatTwo == null) {
        break missingId;
      }

      id = R.id.player_activity_related_media_button;
      FontTextView playerActivityRelatedMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityRelatedMediaButton == null) {
        break missingId;
      }

      // This is the last required lookup. Reaching the return below means all 23 views were found
      // and none of the constructor's arguments is null.
      id = R.id.player_activity_related_media_button_frame;
      FrameLayout playerActivityRelatedMediaButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerActivityRelatedMediaButtonFrame == null) {
        break missingId;
      }

      // The cast assumes the root passed in is the card itself. Binding a view of another type
      // throws a ClassCastException, while binding a CardView whose children lack these ids breaks
      // out above instead.
      return new PlayerActivityPlayerCardBinding((CardView) rootView, hiResPlayerCardImage,
          playerActivityPlayerBasicInfo, playerActivityPlayerCardAge, playerActivityPlayerCardBirthday,
          playerActivityPlayerCardCollege, playerActivityPlayerCardExperience,
          playerActivityPlayerCardHeadingFive, playerActivityPlayerCardHeadingFour,
          playerActivityPlayerCardHeadingOne, playerActivityPlayerCardHeadingSix,
          playerActivityPlayerCardHeadingThree, playerActivityPlayerCardHeadingTwo,
          playerActivityPlayerCardImage, playerActivityPlayerCardName, playerActivityPlayerCardSocialLinks,
          playerActivityPlayerCardStatFive, playerActivityPlayerCardStatFour,
          playerActivityPlayerCardStatOne, playerActivityPlayerCardStatSix,
          playerActivityPlayerCardStatThree, playerActivityPlayerCardStatTwo,
          playerActivityRelatedMediaButton, playerActivityRelatedMediaButtonFrame);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // identifies the view in layout terms.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a binding with absent
    // views. The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
