package com.belravel.common.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Fills the views of a row by id: texts, images and visibility; a missing view is skipped. */
public class ViewFormatter {
    public void formatTextView(View parent, int id, CharSequence text) {
        View view = parent.findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text == null ? "" : text);
    }

    public void formatImageView(View parent, int id, Bitmap image) {
        View view = parent.findViewById(id);
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(image);
    }

    public void setViewVisibility(View parent, int id, int visibility) {
        View view = parent.findViewById(id);
        if (view != null) view.setVisibility(visibility);
    }
}
