/*
 * Declares the view fields of the card_media_b18 layout and the static factory methods for its
 * data binding. The overloads that take no component look up DataBindingUtil.getDefaultComponent()
 * and delegate to deprecated overloads. These pass R.layout.card_media_b18 to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, which build the concrete subclass. That
 * subclass maps the views out of the inflated tree and hands them to the protected constructor,
 * which stores each one in a public final field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * Abstract, so rebinding behaviour lives in the concrete class while callers use only these fields
 * and factories.
 */
public abstract class CardMediaB18Binding extends ViewDataBinding {
  /**
   * Typed as FrameLayout here; code that assigns or casts these fields must match the view types
   * declared in the layout.
   */
  @NonNull
  public final FrameLayout cardMediaContainer;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final ImageView cardMediaFullScreenToggle;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final FrameLayout cardMediaInlineVideoPlayerContainer;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardMediaTitleContainer;

  @NonNull
  public final View cardMediaTitleDivider;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * The view arguments follow field order, and each is stored unchanged; _bindingComponent, _root
   * and _localFieldCount go straight to ViewDataBinding.
   */
  protected CardMediaB18Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout cardMediaContainer, FontTextView cardMediaDate,
      ImageView cardMediaFullScreenToggle, ImageView cardMediaImage,
      FrameLayout cardMediaInlineVideoPlayerContainer, ImageView cardMediaLiveIndicator,
      ImageView cardMediaOverlayIcon, FontTextView cardMediaTitle,
      ConstraintLayout cardMediaTitleContainer, View cardMediaTitleDivider,
      ConstraintLayout cardParentContainer, ProgressSpinner videoSpinner,
      RelativeLayout videoSpinnerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaContainer = cardMediaContainer;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaTitleContainer = cardMediaTitleContainer;
    this.cardMediaTitleDivider = cardMediaTitleDivider;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  @NonNull
  public static CardMediaB18Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardMediaB18Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root, so root must be non-null then.
    return ViewDataBinding.<CardMediaB18Binding>inflateInternal(inflater, R.layout.card_media_b18, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB18Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the returned root detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardMediaB18Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false gives a root with no parent layout params.
    return ViewDataBinding.<CardMediaB18Binding>inflateInternal(inflater, R.layout.card_media_b18, null, false, component);
  }

  @NonNull
  public static CardMediaB18Binding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardMediaB18Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID selects the binding class to build over the view, and the result is cast to
    // this type.
    return (CardMediaB18Binding)bind(component, view, R.layout.card_media_b18);
  }
}
