/*
 * Declares the data-binding holder for the card_event_h4 layout. It exposes the date, state and
 * title text views, the image, the ConstraintLayout parent container, the share button and a
 * vertical guideline. Being abstract, it only stores the views a concrete subclass passes in. The
 * static inflate and bind overloads route through ViewDataBinding by layout id, taking the binding
 * component from DataBindingUtil when none is given.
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

public abstract class CardEventH4Binding extends ViewDataBinding {
  @NonNull
  public final FontTextView cardEventDate;

  @NonNull
  public final ImageView cardEventImage;

  @NonNull
  public final FontTextView cardEventState;

  @NonNull
  public final FontTextView cardEventTitle;

  /**
   * Typed as a ConstraintLayout here, while the H1 copy binding's field of the same name is a
   * LinearLayout, so code shared between the two cards must not assume one type.
   */
  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final YCShareButtonView cardShareButton;

  @NonNull
  public final Guideline vguideline;

  /**
   * Subclasses call this with views already found in the layout. Arguments are stored as given, so
   * the subclass must pass them in this parameter order.
   */
  protected CardEventH4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView cardEventDate, ImageView cardEventImage, FontTextView cardEventState,
      FontTextView cardEventTitle, ConstraintLayout cardParentContainer,
      YCShareButtonView cardShareButton, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardEventDate = cardEventDate;
    this.cardEventImage = cardEventImage;
    this.cardEventState = cardEventState;
    this.cardEventTitle = cardEventTitle;
    this.cardParentContainer = cardParentContainer;
    this.cardShareButton = cardShareButton;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default component, so the inflate path with a parent goes through the component
    // overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the card_event_h4 layout and binds the result, returning it typed
    // as this class.
    return ViewDataBinding.<CardEventH4Binding>inflateInternal(inflater, R.layout.card_event_h4, parent, attachToParent, component);
  }

  @NonNull
  public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflate: the root gets no container LayoutParams and nothing is attached.
    return ViewDataBinding.<CardEventH4Binding>inflateInternal(inflater, R.layout.card_event_h4, null, false, component);
  }

  @NonNull
  public static CardEventH4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH4Binding bind(@NonNull View view, @Nullable Object component) {
    // Maps a tree already inflated from card_event_h4 by layout id; the cast assumes that id
    // yields this class's binding.
    return (CardEventH4Binding)bind(component, view, R.layout.card_event_h4);
  }
}
