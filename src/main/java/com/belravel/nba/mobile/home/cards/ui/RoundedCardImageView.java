/*
 * Wraps an ImageView, created in code, in a CardView with 8dp corners and no elevation. The card
 * clips the image to those corners. The image fills the width and takes its height from the
 * picture's proportions.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * An image with rounded corners: a flat CardView that clips the ImageView it holds. Callers load
 * their pictures into getImageView().
 */
public class RoundedCardImageView extends CardView {

    private static final float DEFAULT_RADIUS_DP = 8f;

    private final ImageView imageView;

    public RoundedCardImageView(Context context) {
        this(context, null);
    }

    public RoundedCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius in pixels: at density 3, 8dp gives 24 pixels.
        setRadius(DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        setCardElevation(0f);
        // Stops CardView adding inner padding to keep content off the corners, so the image
        // reaches the card's edges.
        setPreventCornerOverlap(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With the WRAP_CONTENT height below, the view's height follows the loaded picture's
        // aspect ratio.
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
