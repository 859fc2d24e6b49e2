/*
 * Opens an authorization URL in a Custom Tab, optionally with extra HTTP headers, and waits for
 * the redirect to come back to this activity. A redirect URI ends it with RESULT_OK and the
 * redirect intent, unless the URI's error parameter is user_cancel. If the activity resumes a
 * second time with no redirect, it treats this as the user closing the tab and finishes with
 * RESULT_CANCELED.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.belrelia.app.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.HashMap;
import java.util.Map;

public class OAuthInternalBrowserActivity extends YinzMenuActivity {

    public static final String EXTRA_AUTH_URL = "Authenticate Code URL";
    public static final String EXTRA_HEADERS = "headers";

    private String authUrl;
    private HashMap<String,String> headers = null;
    /**
     * False until the first onResume, which follows the tab launch in onCreate. Later resumes
     * therefore mean the user came back from the tab without finishing.
     */
    private boolean shouldCloseCustomTab;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_HEADERS)) {
            // Unchecked cast; the caller must put a HashMap<String,String> under this key.
            headers = (HashMap<String,String>) intent.getSerializableExtra(EXTRA_HEADERS);
        }
        if (intent.hasExtra(EXTRA_AUTH_URL)) {
            authUrl = intent.getStringExtra(EXTRA_AUTH_URL);
            launchUrl(authUrl);
        }
        showSpinner();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("AuthenticateCode", "onResume() called, close custom tab [" + shouldCloseCustomTab + "]");
        if (shouldCloseCustomTab) {
            setResult(RESULT_CANCELED);
            finish();
        }
        shouldCloseCustomTab = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The redirect's data URI is the result; an intent with no data finishes as cancelled.
        Uri responseUri = intent != null ? intent.getData() : null;
        if (responseUri != null) {

            // User may cancel login process
            String error = responseUri.getQueryParameter("error");
            if (!TextUtils.isEmpty(error) && error.equalsIgnoreCase("user_cancel")) {
                setResult(RESULT_CANCELED);
            } else {
                // Any error value other than user_cancel, or no error, still returns OK. The whole
                // intent is passed back so the caller can read the URI.
                setResult(RESULT_OK,intent);
            }
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void launchUrl(String url) {
        postHideSpinner();
        // An empty URL opens nothing and leaves the activity open.
        if (!TextUtils.isEmpty(url)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            @ColorInt int secondaryColor = ContextCompat.getColor(OAuthInternalBrowserActivity.this, R.color.team_primary);
            builder.setToolbarColor(secondaryColor);
            builder.setSecondaryToolbarColor(secondaryColor);
            CustomTabsIntent customTabsIntent = builder.build();

            if (headers != null) {
                Bundle headersBundle = new Bundle();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    headersBundle.putString(header.getKey(), header.getValue());
                }
                // The headers go in a Bundle under Browser.EXTRA_HEADERS, the extra the browser
                // reads request headers from.
                customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, headersBundle);
            }
            customTabsIntent.launchUrl(OAuthInternalBrowserActivity.this, Uri.parse(url));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "OAUTH_LOGIN";
    }
}
