package com.belravel.nba.mobile.gamestats.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * The frame of a game's head to head stats, whose background is the sponsor's watermark: Picasso
 * loads the watermark ad's image into it. It keeps the ad's id and the screen's analytics
 * resources the ad was asked for.
 */
public class HeadToHeadLinearLayout extends LinearLayout implements Target {

    public String adId;
    public String resMajor;
    public String resMinor;

    public HeadToHeadLinearLayout(Context context) {
        super(context);
    }

    public HeadToHeadLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // no watermark: the frame keeps its plain background
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
