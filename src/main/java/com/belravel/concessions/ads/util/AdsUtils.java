package com.belravel.concessions.ads.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public final class AdsUtils {

    private AdsUtils() {}

    /**
     * Opens an ad's clickthrough URL; an empty URL does nothing.
     */
    public static void performClick(Context context, View adView, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens the link
        }
    }
}
