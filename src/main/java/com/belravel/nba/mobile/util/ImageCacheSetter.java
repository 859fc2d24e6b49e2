package com.belravel.nba.mobile.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belravel.common.android.util.ImageCache;

import java.lang.ref.WeakReference;

/**
 * An image cache listener bound to one ImageView: the image retrieved (e.g. a team logo from
 * LogoFactory) is set on that view. A null image or a view already gone leaves nothing changed.
 */
public class ImageCacheSetter implements ImageCache.ImageCacheListener {
    private final WeakReference<ImageView> imageView;

    public ImageCacheSetter(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object addtlData) {
        ImageView view = imageView.get();
        if (view != null && image != null) {
            view.setImageBitmap(image);
        }
    }
}
