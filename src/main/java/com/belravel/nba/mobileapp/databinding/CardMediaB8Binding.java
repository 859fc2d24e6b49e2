/*
 * Holds typed references to the views of the card_media_b8 layout, found by id under an
 * AnalyticsReportingCardView root. Both inflate overloads inflate without attaching, add the view
 * to the parent themselves only when asked, and hand the result to bind. bind looks up each
 * required child in a fixed order, and the first one that is absent ends the search with a
 * NullPointerException naming that id's resource name. The root doubles as cardMediaCardview, so
 * those two fields refer to the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

@SuppressWarnings("unused")
public final class CardMediaB8Binding implements ViewBinding {
    @NonNull
    private final AnalyticsReportingCardView rootView;

    @NonNull
    public final AnalyticsReportingCardView cardMediaCardview;

    @NonNull
    public final FontTextView cardMediaDate;

    @NonNull
    public final FontTextView cardMediaDesc;

    @NonNull
    public final ImageView cardMediaImage;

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
    public final ProgressBar cardMediaVideoProgressBar;

    @NonNull
    public final LinearLayout cardParentContainer;

    /**
     * Private, so instances come only from bind, after every lookup has found its view.
     */
    private CardMediaB8Binding(@NonNull AnalyticsReportingCardView rootView,
        @NonNull AnalyticsReportingCardView cardMediaCardview, @NonNull FontTextView cardMediaDate,
        @NonNull FontTextView cardMediaDesc, @NonNull ImageView cardMediaImage,
        @NonNull ImageView cardMediaLiveIndicator, @NonNull ImageView cardMediaOverlayIcon,
        @NonNull View cardMediaReadOverlay, @NonNull YCShareButtonView cardMediaShareButton,
        @NonNull FontTextView cardMediaTitle, @NonNull ProgressBar cardMediaVideoProgressBar,
        @NonNull LinearLayout cardParentContainer) {
        this.rootView = rootView;
        this.cardMediaCardview = cardMediaCardview;
        this.cardMediaDate = cardMediaDate;
        this.cardMediaDesc = cardMediaDesc;
        this.cardMediaImage = cardMediaImage;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaOverlayIcon = cardMediaOverlayIcon;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaShareButton = cardMediaShareButton;
        this.cardMediaTitle = cardMediaTitle;
        this.cardMediaVideoProgressBar = cardMediaVideoProgressBar;
        this.cardParentContainer = cardParentContainer;
    }

    @Override
    @NonNull
    public AnalyticsReportingCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardMediaB8Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no layout parameters from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardMediaB8Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here means parent only supplies layout parameters; attaching is done by the next
        // lines so bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.card_media_b8, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardMediaB8Binding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the labeled block can name the one that
        // was missing.
        int id;
        missingId: {
            // The root is cast, not searched; a root of any other type fails here with
            // ClassCastException before any lookup.
            AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

            id = R.id.card_media_date;
            // findChildViewById searches only below rootView, so an id carried by rootView itself
            // would not match.
            FontTextView cardMediaDate = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaDate == null) {
                // Leaving the block skips the return and reaches the error path with id still set
                // to card_media_date.
                break missingId;
            }

            id = R.id.card_media_desc;
            FontTextView cardMediaDesc = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaDesc == null) {
                break missingId;
            }

            id = R.id.card_media_image;
            ImageView cardMediaImage = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaImage == null) {
                break missingId;
            }

            id = R.id.card_media_live_indicator;
            ImageView cardMediaLiveIndicator = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaLiveIndicator == null) {
                break missingId;
            }

            id = R.id.card_media_overlay_icon;
            ImageView cardMediaOverlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaOverlayIcon == null) {
                break missingId;
            }

            id = R.id.card_media_read_overlay;
            View cardMediaReadOverlay = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaReadOverlay == null) {
                break missingId;
            }

            id = R.id.card_media_share_button;
            YCShareButtonView cardMediaShareButton = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaShareButton == null) {
                break missingId;
            }

            id = R.id.card_media_title;
            FontTextView cardMediaTitle = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaTitle == null) {
                break missingId;
            }

            id = R.id.card_media_video_progress_bar;
            ProgressBar cardMediaVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (cardMediaVideoProgressBar == null) {
                break missingId;
            }

            // Looked up last, so if several views are absent the message names the first absent
            // one in this order, not this one.
            id = R.id.card_parent_container;
            LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardParentContainer == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed; rootView is passed twice, as the root and
            // as cardMediaCardview.
            return new CardMediaB8Binding((AnalyticsReportingCardView) rootView, cardMediaCardview,
                    cardMediaDate, cardMediaDesc, cardMediaImage, cardMediaLiveIndicator,
                    cardMediaOverlayIcon, cardMediaReadOverlay, cardMediaShareButton, cardMediaTitle,
                    cardMediaVideoProgressBar, cardParentContainer);
        }
        // Turns the numeric id left by the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning a binding with a null
        // field, so every public field stays non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
