package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.rockets.R;

/**
 * The generic art of a media type (video, audio, photos, blog, news), drawn into a bitmap that
 * media cards show while an item's own image loads, or in its place when it has none.
 */
public class MediaIconFactory {

    public static Bitmap getGenericBitmap(Context context, MediaItem.Type type) {
        Drawable icon = ContextCompat.getDrawable(context, getGenericIcon(type));
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }

    private static int getGenericIcon(MediaItem.Type type) {
        if (type == null) {
            return R.drawable.icon_news;
        }
        switch (type) {
            case VIDEO:
                return R.drawable.icon_video;
            case AUDIO:
                return R.drawable.icon_audio;
            case PHOTOS:
                return R.drawable.icon_photo;
            case BLOG:
                return R.drawable.icon_blogs;
            default:
                return R.drawable.icon_news;
        }
    }
}
