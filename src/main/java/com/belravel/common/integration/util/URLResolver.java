package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

/**
 * Turns a link string into an Intent and, depending on the LaunchType, starts it.
 */
public interface URLResolver {
    enum LaunchType {
        PUSH_TOP,
        REPLACE_TOP,
        SET_SECOND,
        SET_SECOND_DELAYED,
        DO_NOT_LAUNCH
    }

    Intent intentForUrl(String url, Context context, LaunchType launchType);

    Intent intentForUrl(String url, Context context, LaunchType launchType, boolean noAnalytics);

    String parameterFromUrl(String url, String parameter);
}
