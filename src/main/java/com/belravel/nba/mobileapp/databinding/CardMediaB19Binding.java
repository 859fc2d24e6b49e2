/*
 * Declares typed, non-null references to the views of the card_media_b19 layout, which is rooted
 * at an AnalyticsReportingCardView, plus static factories that either inflate that layout or bind
 * an already inflated view. Every factory ends in the library's inflateInternal or bind with
 * R.layout.card_media_b19, which returns the concrete binding the library creates for that layout.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent(). A
 * subclass fills the final fields once through the protected constructor, so they never change
 * afterwards.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB19Binding extends ViewDataBinding {
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final ImageView cardMediaFullScreenToggle;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final RelativeLayout cardMediaInlineVideoPlayerContainer;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * Called by CardMediaB19BindingImpl with views already located in the inflated tree.
   * _localFieldCount is how many observable fields the library should watch; that subclass passes
   * 0.
   */
  protected CardMediaB19Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyticsReportingCardView cardMediaCardview, ImageView cardMediaFullScreenToggle,
      ImageView cardMediaImage, RelativeLayout cardMediaInlineVideoPlayerContainer,
      ImageView cardMediaLiveIndicator, ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
      FontTextView cardMediaTitle, LinearLayout cardParentContainer, ProgressSpinner videoSpinner,
      RelativeLayout videoSpinnerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  @NonNull
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.card_media_b19, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CardMediaB19Binding>inflateInternal(inflater, R.layout.card_media_b19, null, false, component);
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; root also supplies layout
   * parameters for the inflated root view even when not attaching.
   */
  @NonNull
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.card_media_b19, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardMediaB19Binding>inflateInternal(inflater, R.layout.card_media_b19, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from card_media_b19 instead of inflating a new tree, using the
   * default component, and casts the result to this type.
   */
  @NonNull
  public static CardMediaB19Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static CardMediaB19Binding bind(@NonNull View view, @Nullable Object component) {
    return (CardMediaB19Binding)bind(component, view, R.layout.card_media_b19);
  }
}
