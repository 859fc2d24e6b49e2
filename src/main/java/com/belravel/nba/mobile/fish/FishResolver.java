/*
 * Turns an in-app YCUrl into an Intent that opens FishWebActivity, passing a base URL, a scan
 * endpoint, an auth token and a mid, plus an action code chosen from the URL's feature. Query
 * parameters override the values given to the constructor, which are used whenever a parameter is
 * absent or empty. getFeatures lists the four feature keys this resolver answers to.
 */
package com.belravel.nba.mobile.fish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class FishResolver extends AbstractYcUrlResolver {
    // static keys definitions and feature list
    static final String FISH_CHECKIN = "FISH_CHECKIN";
    static final String FISH_SHOW_BADGES = "FISH_SHOW_BADGES";
    static final String FISH_SHOW_QR = "FISH_SHOW_QR";
    static final String FISH_QR_READER = "FISH_QR_READER";
    private String baseUrl;
    private String scanEndpoint;
    private String authToken;

    public FishResolver(String baseUrl, String scanEndpoint, String authToken) {
        super();
        this.baseUrl = baseUrl;
        this.scanEndpoint = scanEndpoint;
        this.authToken = authToken;
    }


    @Override
    public Intent resolve(YCUrl url, Context ctx) {

        // Runs before the switch below, which reads the inherited feature field.
        parseYCUrl(url);

        Intent i = new Intent(ctx, FishWebActivity.class);

        String hostname = url.getQueryParameter("hostname");
        // Appends a missing trailing slash so paths can be joined on, for example
        // hostname=host/app becomes host/app/; an absent or empty value is left alone and the
        // constructor's baseUrl is sent instead.
        if(!TextUtils.isEmpty(hostname) && !hostname.endsWith("/")) {
            hostname += "/";
        }

        String scanUrl = url.getQueryParameter("scanEndpoint");
        if(!TextUtils.isEmpty(scanUrl) && !scanUrl.endsWith("/")) {
            scanUrl += "/";
        }

        String token = url.getQueryParameter("token");
        String mid = url.getQueryParameter("mid");

        i.putExtra(FishWebActivity.EXTRA_BASE_URL, TextUtils.isEmpty(hostname) ? baseUrl : hostname);
        i.putExtra(FishWebActivity.EXTRA_FISH_SCAN_ENDPOINT, TextUtils.isEmpty(scanUrl) ? scanEndpoint : scanUrl);
        i.putExtra(FishWebActivity.EXTRA_FISH_AUTH_TOKEN, TextUtils.isEmpty(token) ? authToken : token);
        i.putExtra(FishWebActivity.EXTRA_FISH_MID, mid);
        // A feature matching none of the cases adds no action extra, and FishWebActivity then
        // falls back to FISH_ACTION_QR; FISH_CHECKIN maps to the value 4 held in
        // EXTRA_FISH_CHECKIN.
        switch (feature) {
            case FISH_SHOW_BADGES:
                i.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_BADGES);
                break;
            case FISH_SHOW_QR:
                i.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_QR);
                break;
            case FISH_QR_READER:
                i.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_SCAN);
                break;
            case FISH_CHECKIN:
                i.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.EXTRA_FISH_CHECKIN);
                break;
        }

        addDefaultIntentExtras(i, url);

        return i;

    }

    @Override
    public String[] getFeatures() {
        return new String[]{FISH_QR_READER, FISH_SHOW_BADGES, FISH_SHOW_QR, FISH_CHECKIN};
    }
}
