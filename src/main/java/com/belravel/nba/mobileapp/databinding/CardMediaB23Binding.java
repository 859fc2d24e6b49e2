/*
 * Exposes typed, non-null references to the views of the card_media_b23 layout, plus static
 * factories for producing a binding. The layout is built from two ConstraintLayouts and a
 * Guideline and carries a share button, a read overlay, and live and overlay icons. Every inflate
 * and bind overload ends in the library's inflateInternal or bind with R.layout.card_media_b23.
 * The library returns the concrete binding it creates for that layout, which passes each view
 * through the protected constructor once. No field holds the root view; callers reach it through
 * getRoot.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB23Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardInfoContainer;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final FontTextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final Guideline vguideline;

  /**
   * Each view is stored once and the fields are final, so a binding always refers to the same view
   * tree. _localFieldCount goes to the superclass, which sizes its observed-field storage from it.
   */
  protected CardMediaB23Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardInfoContainer, FontTextView cardMediaDate, ImageView cardMediaImage,
      FontTextView cardMediaLabel, ImageView cardMediaLiveIndicator, ImageView cardMediaOverlayIcon,
      View cardMediaReadOverlay, YCShareButtonView cardMediaShareButton,
      FontTextView cardMediaTitle, ConstraintLayout cardParentContainer, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardInfoContainer = cardInfoContainer;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which is null unless one was set; the tree is not
    // attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.card_media_b23, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CardMediaB23Binding>inflateInternal(inflater, R.layout.card_media_b23, null, false, component);
  }

  /**
   * root also provides layout parameters for the inflated root view, even when attachToRoot is
   * false.
   */
  @NonNull
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.card_media_b23, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardMediaB23Binding>inflateInternal(inflater, R.layout.card_media_b23, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from card_media_b23, using the default component.
   */
  @NonNull
  public static CardMediaB23Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static CardMediaB23Binding bind(@NonNull View view, @Nullable Object component) {
    return (CardMediaB23Binding)bind(component, view, R.layout.card_media_b23);
  }
}
