/*
 * Base class for resolvers that turn a YCUrl into an Intent, or optionally a Fragment. Subclasses
 * list the feature prefixes they handle and build the Intent in resolve. parseYCUrl copies the
 * URL's first path segment and query parameters into protected fields, and addDefaultIntentExtras
 * later copies several of those fields onto an Intent, so parseYCUrl has to run first on the same
 * instance. The fields are instance state, so one resolver object holds the values of the URL it
 * parsed most recently. getDeferToIntegrationIntent gives an Intent whose action marks the link as
 * left for external integrations.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

abstract public class AbstractYcUrlResolver {
    /**
     * An intent action indicating that resolving the YCUrl is deferred to external integrations.
     */
    public static final String DeferExternalIntentAction = "Defer resolving to external integrations";

    public static final String EXTRA_LINK_LABEL = "Extra default button link label";

    protected String url;
    protected String majorResource;
    protected String minorResource;
    protected String path;
    protected String title;
    protected String onboardingPageId;
    protected String id;
    /**
     * Stays 0 until parseYCUrl runs, and is reset to 0 there when the index parameter is absent or
     * not a whole number.
     */
    protected int index;
    protected String imageUrl;
    protected String internalName;
    protected String feature;
    protected boolean isFullScreen = false;
    protected String position;
    protected String textColor;
    protected String borderColor;
    protected String backgroundColor;
    protected String deeplink;
    /**
     * Boxed, so it is null before parseYCUrl runs; after a parse it is never null, because an
     * absent or bad value becomes 0.
     */
    protected Integer duration;
    protected String featureId;
    /**
     * Returns a list of feature prefixes that are supported in a YCUrl.
     * Ex: For internal URLs with the following format
     *        yc:///video?url=...
     *        yc:///news?url=...
     *        yc:///sponsor?url=...
     *  - the array returned would be ["video", "news", "sponsor"]
     */
    public abstract String[] getFeatures();

    /**
     * Given a BelraVel url, return a populated Intent
     * that is ready to start.
     */
    public abstract Intent resolve(YCUrl url, Context ctx);

    /**
     * The default throws, so only resolvers that override this may be asked for a fragment;
     * callers of other resolvers get an IllegalStateException.
     */
    public Fragment resolveFragment(YCUrl url, Context ctx) {
        throw new IllegalStateException("Resolver needs to configured to return a fragment");
    }

    protected void parseYCUrl(YCUrl url) {
        feature = url.getFirstPathSegment();
        DLog.v("YCUrlResolver", "feature found: " + feature);
        majorResource = url.getQueryParameter("majorResource");
        minorResource = url.getQueryParameter("minorResource");
        title = url.getQueryParameter("title");
        path = url.getQueryParameter("path");
        id = url.getQueryParameter("id");
        featureId = url.getQueryParameter("featureID");
        // androidUrl takes precedence; the plain url parameter is read only when androidUrl is
        // absent or empty, so ?url=a&androidUrl=b stores b.
        this.url = url.getQueryParameter("androidUrl");
        if (TextUtils.isEmpty(this.url)) this.url = url.getQueryParameter("url");

        if (!TextUtils.isEmpty("imageUrl")) {
            imageUrl = url.getQueryParameter("imageUrl");
        }

        if (!TextUtils.isEmpty("index")) {
            // A missing or non-numeric index makes parseInt throw, so index is reset to 0.
            String indexText = url.getQueryParameter("index");
            try {
                index = Integer.parseInt(indexText);
            } catch (NumberFormatException e) {
                Log.e("Number Format Exception", "Exception while parsing index from deeplink");
                index = 0;
            }
        }

        if (!TextUtils.isEmpty("internalName")) {
            internalName = url.getQueryParameter("internalName");
        }

        onboardingPageId = url.getQueryParameter("pageId");

        //accommodate for the different ways to display major / minor categorization
        if (TextUtils.isEmpty(majorResource)) majorResource = url.getQueryParameter("resourceMajor");
        // Aliases are tried in order majorResource, resourceMajor, resMajor, and the first
        // non-empty one wins; a later alias is never read once an earlier one has a value.
        if (TextUtils.isEmpty(majorResource)) majorResource = url.getQueryParameter("resMajor");

        if (TextUtils.isEmpty(minorResource)) minorResource = url.getQueryParameter("resourceMinor");
        if (TextUtils.isEmpty(minorResource)) minorResource = url.getQueryParameter("resMinor");

        // Boolean.parseBoolean is true only for "true" in any letter case, so an absent parameter
        // (null) or any other text gives false.
        isFullScreen  = Boolean.parseBoolean(url.getQueryParameter("fullscreen"));
        position  = url.getQueryParameter("position");
        textColor  = url.getQueryParameter("textColor");
        backgroundColor  = url.getQueryParameter("backgroundColor");
        borderColor  = url.getQueryParameter("borderColor");
        deeplink  = url.getQueryParameter("deeplink");

        // Like index, a missing or non-numeric duration is reset to 0 here.
        String durationString = url.getQueryParameter("duration");
        try {
            duration = Integer.parseInt(durationString);
        } catch (NumberFormatException e) {
            Log.e("Number Format Exception", "Exception while parsing duration");
            duration = 0;
        }
    }

    /**
     * Reads the fields set by the last parseYCUrl call. Empty fields add no extra, so any value
     * already on the Intent under that key is kept, while the full-screen flag is always written.
     * A null Intent is ignored.
     */
    protected void addDefaultIntentExtras(Intent i, YCUrl url) {
        if (i == null) return;

        if (!TextUtils.isEmpty(title)) i.putExtra("YinzMenuActivity title param", title);

        if (!TextUtils.isEmpty(majorResource)) i.putExtra("YinzMenuActivity major res param", majorResource);

        if (!TextUtils.isEmpty(minorResource)) i.putExtra("YinzMenuActivity minor res param", minorResource);

        if (!TextUtils.isEmpty(path)) i.putExtra("YinzMenuActivity path param", path);

        if (!TextUtils.isEmpty(id)) i.putExtra("YinzMenuActivity id param", id);

        if (!TextUtils.isEmpty(this.url)) i.putExtra("YinzMenuActivity url param", this.url);

        i.putExtra("YinzMenuActivity full screen param", this.isFullScreen);

    }

    /**
     * Builds a new Intent on each call, with only the defer action and no extras, which resolve
     * implementations can return to hand the link on.
     */
    protected static Intent getDeferToIntegrationIntent() {
        return new Intent(AbstractYcUrlResolver.DeferExternalIntentAction);
    }
}
