/*
 * Runs one OAuth authorize round trip for the screen that started it. onCreate gathers the request
 * values through readValues, either from the web-page extras or from the "login" step of the
 * serialized workflow. It then fixes the state value, appends the non-empty parameters to the
 * authorize URL and opens it in OAuthInternalBrowserActivity for a result. The state field is the
 * only shared state: it is saved with the instance and compared in onActivityResult against the
 * state on the redirect the browser hands back. A missing authUrl ends the screen at once with
 * RESULT_CANCELED.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an OAuth sign-in (PING, ENACTOR, OAUTH): builds the provider's authorize URL from the
 * workflow's "login" step settings or from the values a web page passed, with a fresh state when
 * none is given, opens it in the in-app browser, and ends with the provider's answer: RESULT_OK
 * with the authorization code (EXTRA_CODE) when the redirect carries one for this request's
 * state, RESULT_CANCELED otherwise.
 */
public class OAuthLaunchingActivity extends YinzMenuActivity {

    public static final String EXTRA_CODE = "OAuth code";
    /**
     * Read from the starting intent and copied unchanged into the RESULT_OK intent, as
     * EXTRA_FEATURE_URL is, so the caller gets back the values it passed in.
     */
    public static final String EXTRA_ACCOUNT_TYPE = "OAuth Account Type";
    public static final String EXTRA_FEATURE_URL = "OAuth SSO Feature url";
    /**
     * Matches the browser's result in onActivityResult; results under any other request code are
     * ignored.
     */
    private static final int REQUEST_AUTHORIZE = 31;

    /**
     * The state sent on the authorize URL, kept across recreation so the redirect is checked
     * against the value actually sent.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the browser has already been launched, so only the state is restored;
        // running the rest again would open a second browser.
        if (savedInstanceState != null) {
            state = savedInstanceState.getString("state");
            return;
        }
        Map<String, String> values = readValues(getIntent());
        // A state passed in by the caller is reused as is; a missing or empty one gets a fresh
        // value from BelravelAccountManager, so every request carries a state to check.
        state = TextUtils.isEmpty(values.get("state")) ? BelravelAccountManager.getUUIDForOAuthCodeChallenge() : values.get("state");
        String authUrl = values.get("authUrl");
        if (TextUtils.isEmpty(authUrl)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Parameters are added after any query the authorize URL already has, and append leaves
        // out null or empty values; only response_type falls back, to "code". For example,
        // clientId "app" with an empty scope adds just client_id=app, response_type=code and
        // state.
        Uri.Builder uri = Uri.parse(authUrl).buildUpon();
        append(uri, "client_id", values.get("clientId"));
        append(uri, "response_type", TextUtils.isEmpty(values.get("responseType")) ? "code" : values.get("responseType"));
        append(uri, "scope", values.get("scope"));
        append(uri, "redirect_uri", values.get("redirectUri"));
        append(uri, "audience", values.get("audience"));
        append(uri, "tenant_id", values.get("tenantId"));
        append(uri, "state", state);

        Intent browser = new Intent(this, OAuthInternalBrowserActivity.class);
        browser.putExtra(OAuthInternalBrowserActivity.EXTRA_AUTH_URL, uri.build().toString());
        // Headers are forwarded to the browser only when the caller supplied them.
        if (getIntent().hasExtra("OAuth Headers")) {
            browser.putExtra(OAuthInternalBrowserActivity.EXTRA_HEADERS, getIntent().getSerializableExtra("OAuth Headers"));
        }
        startActivityForResult(browser, REQUEST_AUTHORIZE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state", state);
    }

    /** The request's values: those a web page passed, else the workflow's "login" step settings. */
    private static Map<String, String> readValues(Intent intent) {
        Map<String, String> values = new HashMap<>();
        // On the web path each value comes from its own extra and may be null; the state read here
        // is the one onCreate reuses.
        if (intent.getBooleanExtra("OAuth Is Web SSO", false)) {
            values.put("authUrl", intent.getStringExtra("OAuth Url"));
            values.put("clientId", intent.getStringExtra("OAuth Client Id"));
            values.put("scope", intent.getStringExtra("OAuth Scope"));
            values.put("responseType", intent.getStringExtra("OAuth Response Type"));
            values.put("redirectUri", intent.getStringExtra("OAuth Redirect URI"));
            values.put("audience", intent.getStringExtra("OAuth Audience"));
            values.put("state", intent.getStringExtra("OAuth State"));
            values.put("tenantId", intent.getStringExtra("OAuth Tenant ID"));
            return values;
        }
        // On the workflow path the keys of the login step's extraData are used as they stand, so
        // they must be named "authUrl", "clientId", "scope" and so on to reach the URL. Non-string
        // values become their toString and null ones are skipped. A missing workflow or step gives
        // an empty map, which onCreate treats as a cancel.
        SSOConfigData.Workflow workflow = (SSOConfigData.Workflow) intent.getSerializableExtra("OAuth Login workflow config");
        SSOConfigData.WorkflowStepConfig login = workflow != null ? workflow.getStepConfig("login") : null;
        if (login != null && login.extraData != null) {
            for (Map.Entry<String, Object> entry : login.extraData.entrySet()) {
                if (entry.getValue() != null) values.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return values;
    }

    private static void append(Uri.Builder uri, String name, String value) {
        if (!TextUtils.isEmpty(value)) uri.appendQueryParameter(name, value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for another request leaves the screen open.
        if (requestCode != REQUEST_AUTHORIZE) return;
        Uri response = resultCode == RESULT_OK && data != null ? data.getData() : null;
        String code = response != null ? response.getQueryParameter("code") : null;
        // Success needs a non-empty code and a state equal to the one sent. With "s1" sent, a
        // redirect with "?code=x&state=s1" gives RESULT_OK with code "x". "?code=x&state=s2", a
        // redirect without a code, or a cancelled browser gives RESULT_CANCELED.
        if (!TextUtils.isEmpty(code) && TextUtils.equals(state, response.getQueryParameter("state"))) {
            Intent result = new Intent();
            result.putExtra(EXTRA_CODE, code);
            result.putExtra(EXTRA_ACCOUNT_TYPE, (AuthenticationType) getIntent().getSerializableExtra(EXTRA_ACCOUNT_TYPE));
            result.putExtra(EXTRA_FEATURE_URL, getIntent().getStringExtra(EXTRA_FEATURE_URL));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "OAUTH_LOGIN";
    }
}
