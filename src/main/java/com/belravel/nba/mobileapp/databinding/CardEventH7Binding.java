/*
 * Declares a binding type that holds typed references to the eight views of the card_event_h7
 * layout and offers static factories that either inflate that layout or wrap a view already
 * inflated from it. The inflate overloads delegate to ViewDataBinding.inflateInternal with the
 * layout resource, and the bind overloads delegate to the inherited bind. The variants without a
 * component pass DataBindingUtil.getDefaultComponent(). A subclass supplies the concrete views
 * through the protected constructor.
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

public abstract class CardEventH7Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardEventH7ButtonContainer;

  @NonNull
  public final FontTextView cardEventH7ButtonOne;

  @NonNull
  public final FontTextView cardEventH7ButtonTwo;

  @NonNull
  public final ImageView cardEventH7ImageGradient;

  @NonNull
  public final ImageView cardEventImage;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final YCShareButtonView cardShareButton;

  @NonNull
  public final Guideline vguideline;

  /**
   * Each view reference is final and assigned once, by position, so a subclass must pass the views
   * in exactly this parameter order. The component, root and local field count go straight to
   * ViewDataBinding.
   */
  protected CardEventH7Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardEventH7ButtonContainer, FontTextView cardEventH7ButtonOne,
      FontTextView cardEventH7ButtonTwo, ImageView cardEventH7ImageGradient,
      ImageView cardEventImage, ConstraintLayout cardParentContainer,
      YCShareButtonView cardShareButton, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardEventH7ButtonContainer = cardEventH7ButtonContainer;
    this.cardEventH7ButtonOne = cardEventH7ButtonOne;
    this.cardEventH7ButtonTwo = cardEventH7ButtonTwo;
    this.cardEventH7ImageGradient = cardEventH7ImageGradient;
    this.cardEventImage = cardEventImage;
    this.cardParentContainer = cardParentContainer;
    this.cardShareButton = cardShareButton;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // Using the default component makes this overload equal to the four-argument form with
    // DataBindingUtil's global component, and attachToRoot is forwarded unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.card_event_h7 into root and returns the binding cast to
    // this type. When attachToRoot is false, root only supplies layout parameters, as with
    // LayoutInflater.
    return ViewDataBinding.<CardEventH7Binding>inflateInternal(inflater, R.layout.card_event_h7, root, attachToRoot, component);
  }

  @NonNull
  public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view has no parent, and the caller
    // must add getRoot() to a container.
    return ViewDataBinding.<CardEventH7Binding>inflateInternal(inflater, R.layout.card_event_h7, null, false, component);
  }

  @NonNull
  public static CardEventH7Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH7Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a card_event_h7 layout, because the inherited bind
    // chooses the binding from the layout id.
    return (CardEventH7Binding)bind(component, view, R.layout.card_event_h7);
  }
}
