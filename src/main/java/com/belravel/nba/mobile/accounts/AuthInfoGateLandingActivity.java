/*
 * Hosts a sign-in gate's registration form and, once the user has an account, opens the gated
 * feature. populateViews mounts the register fragment in a container built in code.
 * registerEmailOptIn collects opt-in choices, and onStepCompleted merges them into the
 * registration data before BelravelAccountManager registers the user. A successful registration
 * and a login that returns RESULT_OK both end in openFeature, which resolves the feature link from
 * the launching intent and finishes the activity.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.AuthInfoGateRegisterAccountFragment;
import com.belravel.nba.mobile.accounts.register.RegistrationState;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.HashMap;

/**
 * The registration an auth info gate sends a signed-out user to: the register form of the
 * BELRAVEL_REGISTER workflow ("registration" step). A completed form registers the account with
 * the SSO server, a sign-in through the login screen does the same; either opens the gated
 * feature ("auth info gate feature ycurl").
 */
public class AuthInfoGateLandingActivity extends YinzMenuActivity {

    /**
     * Request code that links the login screen's result to onActivityResult, where only RESULT_OK
     * for this code opens the feature.
     */
    private static final int REQUEST_LOGIN = 12;

    /**
     * Keyed by opt-in name, so a repeated key keeps only its latest value; entries live as long as
     * the activity and are copied into every registration attempt.
     */
    private final HashMap<String, String> optIns = new HashMap<>();

    @Override
    protected void populateViews() {
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, and a generated one spares a layout
        // resource.
        container.setId(View.generateViewId());
        setContentView(container);
        SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(WorkflowType.BELRAVEL_REGISTER);
        // getWorkflow returns null until the SSO config has been fetched, and the step itself may
        // be absent; either way the form gets an empty step config instead of failing.
        SSOConfigData.WorkflowStepConfig step = workflow != null ? workflow.getStepConfig("registration") : null;
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), AuthInfoGateRegisterAccountFragment.newInstance(new RegistrationData(),
                        step != null ? step : new SSOConfigData.WorkflowStepConfig()))
                .commit();
    }

    @Override
    public void postShowSpinner() {
        super.postShowSpinner();
    }

    /** Opens a link of the form (terms, privacy policy). */
    public void onClickThroughListener(String url, String label) {
        // An empty link is ignored rather than resolved.
        if (!TextUtils.isEmpty(url)) YCUrlResolver.get().resolveUrl(new YCUrl(url), this, URLResolver.LaunchType.PUSH_TOP);
    }

    public void startBelravelLogin(SSOConfigData.Workflow workflow) {
        Intent login = new Intent(this, YCLoginActivity.class);
        login.putExtra("LoginActivity workflow config", workflow);
        startActivityForResult(login, REQUEST_LOGIN);
    }

    /** Keeps the user's opt-in choice; it is sent with the registration. */
    public void registerEmailOptIn(String key, String value) {
        optIns.put(key, value);
    }

    public void onStepCompleted(RegistrationState state, RegistrationData data) {
        // Opt-ins are added last, so for a shared key they overwrite what the form already put in
        // data.
        data.putAll(optIns);
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object result) {
                postHideSpinner();
                // The account manager calls this listener on its executor thread, so opening the
                // feature and finishing are posted to the main handler.
                mainHandler.post(() -> openFeature());
            }

            @Override
            public void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse error) {
                postHideSpinner();
                Popup.popup(AuthInfoGateLandingActivity.this, error.errorTitle, error.errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the registration form on screen.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) openFeature();
    }

    private void openFeature() {
        String feature = getIntent().getStringExtra("auth info gate feature ycurl");
        if (!TextUtils.isEmpty(feature)) {
            YCUrlResolver.get().resolveUrl(new YCUrl(feature), this, URLResolver.LaunchType.PUSH_TOP);
        }
        // Finishes even without a feature link, so the gate always closes once the user has an
        // account.
        finish();
    }
}
