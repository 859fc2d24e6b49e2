/*
 * Hands out one shared instance that builds its Picasso on first use and loads each non-empty URL
 * into a view.
 */
package com.belravel.concessions.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One Picasso for the SDK's images.
 */
public class UniversalPicasso {

    private static UniversalPicasso sInstance;
    private Picasso mPicasso;

    public static synchronized UniversalPicasso getInstance() {
        if (sInstance == null) sInstance = new UniversalPicasso();
        return sInstance;
    }

    public void loadURLIntoImageView(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) return;
        synchronized (this) {
            // Built once from the application context, not the caller's, inside the lock so two
            // concurrent first loads cannot each build one.
            if (mPicasso == null) mPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        mPicasso.load(url).into(imageView);
    }
}
