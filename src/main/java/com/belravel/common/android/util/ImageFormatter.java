package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.common.android.util.config.BaseConfig;

/**
 * Sizes images for the screens that show them.
 */
public class ImageFormatter {

    /**
     * Shows the image across the full display width, its height following the image's aspect
     * ratio.
     */
    public static void setFullWidthImage(Bitmap image, ImageView view, Context context) {
        if (image == null || view == null) return;
        view.setImageBitmap(image);
        int width = BaseConfig.DISPLAY_WIDTH > 0 ? BaseConfig.DISPLAY_WIDTH : context.getResources().getDisplayMetrics().widthPixels;
        int height = image.getWidth() == 0 ? 0 : (int) ((long) width * image.getHeight() / image.getWidth());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
