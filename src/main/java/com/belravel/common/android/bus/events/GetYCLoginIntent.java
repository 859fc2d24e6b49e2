/*
 * Carries, as final fields set once in the constructor, what a subscriber needs to start the
 * sign-in screen: the context to launch from, a tag, the target link, a header flag, a feature id
 * and a gate flag.
 */
package com.belravel.common.android.bus.events;

import android.content.Context;

import com.belravel.common.android.util.YCUrl;

/** A third-party integration asks the app to open its sign-in screen. */
public class GetYCLoginIntent {
    public final Context context;
    public final String tag;
    public final YCUrl url;
    public final boolean showHeader;
    public final String featureId;
    public final boolean isSSOGateLogin;

    public GetYCLoginIntent(Context context, String tag, YCUrl url, boolean showHeader, String featureId, boolean isSSOGateLogin) {
        this.context = context;
        this.tag = tag;
        this.url = url;
        this.showHeader = showHeader;
        this.featureId = featureId;
        this.isSSOGateLogin = isSSOGateLogin;
    }
}
