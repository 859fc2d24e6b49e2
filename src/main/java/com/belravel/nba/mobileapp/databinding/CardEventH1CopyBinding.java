/*
 * Declares the data-binding holder for the card_event_h1_copy layout, with typed references to its
 * border, date, image, label, title, button container, parent container and vertical guideline.
 * The class is abstract and only stores the views a concrete subclass passes in. Every inflate and
 * bind overload funnels into the ViewDataBinding base, which inflates or maps the layout by its
 * resource id and returns the binding cast to this type. Overloads without a component argument
 * use DataBindingUtil's default component.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public abstract class CardEventH1CopyBinding extends ViewDataBinding {
  @NonNull
  public final View buttonTopBorder;

  @NonNull
  public final FontTextView cardEventDate;

  @NonNull
  public final ImageView cardEventImage;

  @NonNull
  public final FontTextView cardEventLabel;

  @NonNull
  public final LinearLayout cardEventNewButtonsContainer;

  @NonNull
  public final FontTextView cardEventTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final Guideline vguideline;

  /**
   * Called by the concrete binding with views it pulled from the layout; arguments are stored in
   * this parameter order, and _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected CardEventH1CopyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View buttonTopBorder, FontTextView cardEventDate, ImageView cardEventImage,
      FontTextView cardEventLabel, LinearLayout cardEventNewButtonsContainer,
      FontTextView cardEventTitle, LinearLayout cardParentContainer, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonTopBorder = buttonTopBorder;
    this.cardEventDate = cardEventDate;
    this.cardEventImage = cardEventImage;
    this.cardEventLabel = cardEventLabel;
    this.cardEventNewButtonsContainer = cardEventNewButtonsContainer;
    this.cardEventTitle = cardEventTitle;
    this.cardParentContainer = cardParentContainer;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardEventH1CopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the component overload with the default component, so whatever DataBindingComponent
    // is set on DataBindingUtil applies.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH1CopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.card_event_h1_copy and binds the result; the type argument
    // types the returned binding as this class.
    return ViewDataBinding.<CardEventH1CopyBinding>inflateInternal(inflater, R.layout.card_event_h1_copy, parent, attachToParent, component);
  }

  @NonNull
  public static CardEventH1CopyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH1CopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root gets no LayoutParams from a container and is not attached.
    return ViewDataBinding.<CardEventH1CopyBinding>inflateInternal(inflater, R.layout.card_event_h1_copy, null, false, component);
  }

  @NonNull
  public static CardEventH1CopyBinding bind(@NonNull View view) {
    // Binds an already inflated tree, again with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH1CopyBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind maps the existing tree by this layout id, and the cast assumes the
    // layout yields a binding of this class.
    return (CardEventH1CopyBinding)bind(component, view, R.layout.card_event_h1_copy);
  }
}
