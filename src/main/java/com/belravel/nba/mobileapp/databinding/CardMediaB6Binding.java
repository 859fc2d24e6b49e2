/*
 * Holds typed references to the eleven views of the card_media_b6 layout and offers static entry
 * points that either inflate that layout or wrap a view already inflated from it. Each inflate or
 * bind overload without a component argument forwards to its deprecated counterpart with
 * DataBindingUtil's default component. All creation therefore ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, keyed on the same layout resource.
 * CardMediaB6BindingImpl decides which view goes into which field; this abstract type only stores
 * them as final public fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

@SuppressWarnings("unused")
public abstract class CardMediaB6Binding extends ViewDataBinding {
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

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View cardMediaReadOverlay;

    @NonNull
    public final YCShareButtonView cardMediaShareButton;

    @NonNull
    public final FontTextView cardMediaTitle;

    @NonNull
    public final ProgressBar cardMediaVideoProgressBar;

    @NonNull
    public final ConstraintLayout cardParentContainer;

    /**
     * A Guideline only positions other children inside the ConstraintLayout and draws nothing
     * itself.
     */
    @NonNull
    public final Guideline vguideline;

    /**
     * Views arrive in this parameter order and are stored unchanged; _localFieldCount tells
     * ViewDataBinding how many observable fields to track, and CardMediaB6BindingImpl passes 0.
     */
    protected CardMediaB6Binding(Object _bindingComponent, View _root, int _localFieldCount,
        FontTextView cardMediaDate, ImageView cardMediaImage, FontTextView cardMediaLabel,
        ImageView cardMediaLiveIndicator, ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
        YCShareButtonView cardMediaShareButton, FontTextView cardMediaTitle,
        ProgressBar cardMediaVideoProgressBar, ConstraintLayout cardParentContainer,
        Guideline vguideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardMediaDate = cardMediaDate;
        this.cardMediaImage = cardMediaImage;
        this.cardMediaLabel = cardMediaLabel;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaOverlayIcon = cardMediaOverlayIcon;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaShareButton = cardMediaShareButton;
        this.cardMediaTitle = cardMediaTitle;
        this.cardMediaVideoProgressBar = cardMediaVideoProgressBar;
        this.cardParentContainer = cardParentContainer;
        this.vguideline = vguideline;
    }

    @NonNull
    public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through, so the inflater decides whether the new view is added to
        // root or only takes layout parameters from it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates card_media_b6 through DataBindingUtil and returns the binding
        // created for that layout, typed as this class.
        return ViewDataBinding.<CardMediaB6Binding>inflateInternal(inflater, R.layout.card_media_b6, root, attachToRoot, component);
    }

    @NonNull
    public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the new view stays detached and takes no layout parameters from a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CardMediaB6Binding>inflateInternal(inflater, R.layout.card_media_b6, null, false, component);
    }

    /**
     * The view must come from card_media_b6, because the lookup is keyed on that layout resource.
     */
    public static CardMediaB6Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardMediaB6Binding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a general ViewDataBinding, so the cast narrows it to this type.
        return (CardMediaB6Binding)bind(component, view, R.layout.card_media_b6);
    }
}
