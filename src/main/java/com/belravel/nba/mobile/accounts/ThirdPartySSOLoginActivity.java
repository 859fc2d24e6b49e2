/*
 * Takes a ticketing access token or a serialized credentials object from the launching intent and
 * turns it into AccountCredentials. With this activity as the request listener, it then either
 * authenticates the user or links the account through BelravelAccountManager. On success the
 * callbacks hide the spinner and then either notify the static mListener and close, or open the
 * optional feature URL and close. A failure goes to mListener when one is set; otherwise it is
 * shown in a popup whose OK button closes the activity. linkToSSO acts only once per instance,
 * guarded by hasRun.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Purpose of this activity is to perform the Account SSO associated with Ticketing.
 */
public class ThirdPartySSOLoginActivity extends YinzMenuActivity implements BelravelAccountManager.AccountRequestListener {

    /**
     * Intent key for a raw access token string; when present it takes precedence over
     * EXTRA_THIRD_PARTY_CREDS.
     */
    public static final String EXTRA_TICKETING_TOKEN = "TICKETING SSO TOKEN";

    public static final String EXTRA_THIRD_PARTY_CREDS = "TICKETING SSO creds";

    /**
     * Intent key for a serialized ThirdPartySDKProviderType, mapped to authenticationType in
     * onCreate.
     */
    public static final String EXTRA_TICKETING_PROVIDER_TYPE = "TICKETING SSO provider type";
    /**
     * Intent key for a serialized YCUrl that launchFeature opens once SSO has succeeded.
     */
    public static final String EXTRA_FEATURE_LAUNCH_URL = "TICKETING SSO Feature url";

    private static final String TAG = "ThirdPartySSOLoginActivity";

    /**
     * Static, so every instance shares it; when non-null, the outcome is reported here and the
     * activity finishes instead of launching ycUrl or showing a popup.
     */
    public static TicketingSSOListener mListener = null;

    /**
     * Makes linkToSSO send its request at most once per instance; volatile makes the flag visible
     * across threads.
     */
    private volatile boolean hasRun = false;

    /**
     * Ticketing Provider type.
     */
    private AuthenticationType authenticationType;
    /**
     * Feature URL to be launched once SSO is complete.
     */
    private YCUrl ycUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AccountCredentials credentials = null;
        String accessToken = null;
        final Intent intent = getIntent();
        if (intent != null) {
            // A token wins over the credentials extra, because the credentials extra is only read
            // when no token extra exists.
            if(getIntent().hasExtra(EXTRA_TICKETING_TOKEN)){
                accessToken = getIntent().getStringExtra(EXTRA_TICKETING_TOKEN);
            }
            else if(getIntent().hasExtra(EXTRA_THIRD_PARTY_CREDS)){
                credentials = (AccountCredentials) getIntent().getSerializableExtra(EXTRA_THIRD_PARTY_CREDS);
            }

            // Without this extra, authenticationType stays null and is still passed on to the
            // credentials and to authenticateUser.
            if(getIntent().hasExtra(ThirdPartySSOLoginActivity.EXTRA_TICKETING_PROVIDER_TYPE)){
                authenticationType = AuthenticationType.getAuthTypeForTicketingProvider((ThirdPartySDKProviderType)
                                getIntent().getSerializableExtra(ThirdPartySSOLoginActivity.EXTRA_TICKETING_PROVIDER_TYPE));
            }

            if(getIntent().hasExtra(ThirdPartySSOLoginActivity.EXTRA_FEATURE_LAUNCH_URL)){
                ycUrl = (YCUrl) getIntent().getSerializableExtra(ThirdPartySSOLoginActivity.EXTRA_FEATURE_LAUNCH_URL);
            }

            if(ycUrl != null){
                Log.d(TAG, "YCurl is: " + ycUrl.toStringUrl());
            }
        }

        super.onCreate(savedInstanceState);

        // A token builds credentials only when no credentials object came in and the token is
        // non-empty; with neither, credentials stays null and linkToSSO just finishes.
        if(credentials == null && !TextUtils.isEmpty(accessToken))
            credentials = new AccountCredentials(authenticationType, accessToken);

        postShowSpinner();
        Log.d(TAG, "Credentials are: " + credentials);

        linkToSSO(credentials);
    }

    @Override
    public void onSuccess(AccountRequestType type, Object obj) {
        // Both AUTHENTICATE (from authenticateUser) and LINK_ACCOUNT (from linkAccount) count as
        // SSO success for mListener; any other request type skips mListener and goes straight to
        // launchFeature.
        if(type.equals(AccountRequestType.AUTHENTICATE) || type.equals(AccountRequestType.LINK_ACCOUNT)) {
            if(mListener!=null) {
                postHideSpinner();
                mListener.onTicketingSSOSuccess();
                finish();
            }
            else {
                postHideSpinner();
                launchFeature();
            }
        } else {
            postHideSpinner();
            launchFeature();
        }
    }

    @Override
    public void onFailure(AccountRequestType type, int responseCode,  SSOErrorResponse errorResponse) {

        // A response code of 104 is handled exactly like success when isAccountLinked already
        // reports the account for authenticationType as linked.
        if(errorResponse.getHttpResponseCode() == 104 && BelravelAccountManager.isAccountLinked(authenticationType)){
            if(mListener!=null) {
                postHideSpinner();
                mListener.onTicketingSSOSuccess();
                finish();
            } else {
                postHideSpinner();
                launchFeature();
            }
            return;
        }
        if(mListener!=null) {
            postHideSpinner();
            mListener.onTicketingSSOFailure(errorResponse);
            finish();
        } else {
            postHideSpinner();
            // With no listener, the error title and message are shown and the activity stays open
            // until OK is pressed.
            Popup.actionPopup(this, mainHandler, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                @Override
                public void run() {
                    ThirdPartySSOLoginActivity.this.finish();
                }
            }, "OK");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resolves ycUrl only when it is a YC link; a null or non-YC URL is ignored, and the activity
     * finishes in every case.
     */
    private void launchFeature()
    {
        postHideSpinner();
        if (ycUrl != null) {

            if (ycUrl.isYCLink())
                YCUrlResolver.get().resolveUrl(ycUrl, ThirdPartySSOLoginActivity.this);

            finish();
            return;
        }
        finish();
    }

    public void linkToSSO(AccountCredentials credentials) {

        // The flag is checked and set before any request is sent, so a second call from any caller
        // returns at once.
        if(hasRun){
            // we've already run once, don't do it again.
            return;
        } else {
            hasRun = true;
        }

        // A user who is not yet authenticated is signed in with the credentials; an authenticated
        // user gets the credentials linked instead. The matching request type comes back in
        // onSuccess or onFailure.
        if(credentials != null) {
            if (!BelravelAccountManager.isUserAuthenticated()) {
                // Here is where we authenticate user with the credentials.
                BelravelAccountManager.authenticateUser(authenticationType, ThirdPartySSOLoginActivity.this, credentials);
                return;
            }

            BelravelAccountManager.linkAccount(ThirdPartySSOLoginActivity.this, credentials);
        }else{

            // With no credentials there is nothing to link, so the activity closes without any
            // call to mListener.
            finish();
        }
    }
}
