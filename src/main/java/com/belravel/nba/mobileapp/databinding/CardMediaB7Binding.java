/*
 * Holds typed references to the ten views of the card_media_b7 layout and offers static entry
 * points that either inflate that layout or wrap a view already inflated from it. Each inflate or
 * bind overload without a component argument forwards to its deprecated counterpart with
 * DataBindingUtil's default component. Every path ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, keyed on the same layout resource. CardMediaB7BindingImpl picks which view
 * fills which field, and this abstract type stores them as final public fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

@SuppressWarnings("unused")
public abstract class CardMediaB7Binding extends ViewDataBinding {
    @NonNull
    public final FontTextView cardMediaDate;

    @NonNull
    public final ImageView cardMediaImage;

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
    public final ImageView cardMediaSponsorLogo;

    @NonNull
    public final FontTextView cardMediaTitle;

    @NonNull
    public final ProgressBar cardMediaVideoProgressBar;

    /**
     * Unlike the b6 card, the container here is a LinearLayout, so code that casts it to
     * ConstraintLayout would fail.
     */
    @NonNull
    public final LinearLayout cardParentContainer;

    /**
     * Views arrive in this parameter order and are stored unchanged; _localFieldCount tells
     * ViewDataBinding how many observable fields to track, and CardMediaB7BindingImpl passes 0.
     */
    protected CardMediaB7Binding(Object _bindingComponent, View _root, int _localFieldCount,
        FontTextView cardMediaDate, ImageView cardMediaImage, ImageView cardMediaLiveIndicator,
        ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
        YCShareButtonView cardMediaShareButton, ImageView cardMediaSponsorLogo,
        FontTextView cardMediaTitle, ProgressBar cardMediaVideoProgressBar,
        LinearLayout cardParentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardMediaDate = cardMediaDate;
        this.cardMediaImage = cardMediaImage;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaOverlayIcon = cardMediaOverlayIcon;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaShareButton = cardMediaShareButton;
        this.cardMediaSponsorLogo = cardMediaSponsorLogo;
        this.cardMediaTitle = cardMediaTitle;
        this.cardMediaVideoProgressBar = cardMediaVideoProgressBar;
        this.cardParentContainer = cardParentContainer;
    }

    @NonNull
    public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through, so the inflater decides whether the new view is added to
        // root or only takes layout parameters from it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates card_media_b7 through DataBindingUtil and returns the binding
        // created for that layout, typed as this class.
        return ViewDataBinding.<CardMediaB7Binding>inflateInternal(inflater, R.layout.card_media_b7, root, attachToRoot, component);
    }

    @NonNull
    public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the new view stays detached and takes no layout parameters from a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CardMediaB7Binding>inflateInternal(inflater, R.layout.card_media_b7, null, false, component);
    }

    /**
     * The view must come from card_media_b7, because the lookup is keyed on that layout resource.
     */
    public static CardMediaB7Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardMediaB7Binding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a general ViewDataBinding, so the cast narrows it to this type.
        return (CardMediaB7Binding)bind(component, view, R.layout.card_media_b7);
    }
}
