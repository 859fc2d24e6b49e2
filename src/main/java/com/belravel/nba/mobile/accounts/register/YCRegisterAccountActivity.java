/*
 * Reads the registration workflow and any third-party credentials from the intent, then builds a
 * title and a form from them. On submit it checks the email and password locally before calling
 * BelravelAccountManager.registerUser with a RegistrationData holding just those two values. The
 * listener hides the spinner and either finishes with RESULT_OK, echoing the credentials back when
 * there were any, or shows the server's error and keeps the form.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSORegister;
import com.belravel.nba.rockets.R;

/**
 * Creates the app's own account with an email and a password, for the registration workflow in
 * the intent (its "registration" step gives the title and description). A third party's
 * credentials, when the workflow carries them, are prefilled and handed back with the result, so
 * the screen that opened this one can link that account to the new one.
 */
public class YCRegisterAccountActivity extends YinzMenuActivity {

    public static final String EXTRA_WORKFLOW = "belravel registration workflow";
    public static final String EXTRA_THIRD_PARTY_CREDENTIALS = "belravel registration workflow third party credentials";

    private SSOConfigData.WorkflowStepConfig stepConfig;
    private AccountCredentials thirdPartyCredentials;
    private EditText emailEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so stepConfig and thirdPartyCredentials are
        // already set for anything that runs inside it. A missing workflow, or one without a
        // registration step, leaves stepConfig null, and the screen falls back to the default
        // title and an empty description.
        SSOConfigData.Workflow workflow = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW);
        stepConfig = workflow != null ? workflow.getStepConfig("registration") : null;
        thirdPartyCredentials = (AccountCredentials) getIntent().getSerializableExtra(EXTRA_THIRD_PARTY_CREDENTIALS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        // A title already set is kept. Otherwise the step's title is used when it is non-empty, or
        // else the register_title string.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = stepConfig != null && !TextUtils.isEmpty(stepConfig.title) ? stepConfig.title : getString(R.string.register_title);
        }
        super.populateTitlebar();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.yc_register_account_activity);
        ((TextView) findViewById(R.id.description)).setText(stepConfig != null ? stepConfig.description : "");
        emailEdit = findViewById(R.id.input_email);
        passwordEdit = findViewById(R.id.input_passwd);
        // The third party's account id, when present, prefills the email field, which the user can
        // still edit.
        if (thirdPartyCredentials != null && !TextUtils.isEmpty(thirdPartyCredentials.accountId)) {
            emailEdit.setText(thirdPartyCredentials.accountId);
        }
        ((TextView) findViewById(R.id.register_button).findViewById(R.id.button_text)).setText(getString(R.string.register_title));
        findViewById(R.id.register_button).setOnClickListener(v -> requestRegistration());
    }

    private void requestRegistration() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // One popup covers both checks, so a well-formed email with an empty password still shows
        // the invalid email message.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() || TextUtils.isEmpty(password)) {
            Popup.popup(this, getString(R.string.invalid_email), getString(R.string.invalid_email_desc));
            return;
        }
        RegistrationData data = new RegistrationData();
        data.setEmail(email);
        data.setPassword(password);
        showSpinner();
        // The analytics event is posted before the request, so it is counted whether registration
        // succeeds or fails.
        RxBus.getInstance().post(new AnalyticsEventSSORegister(AuthenticationType.BELRAVEL));
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object result) {
                postHideSpinner();
                // setResult and finish run through mainHandler. With credentials, the intent that
                // opened this screen is returned with them put back under
                // EXTRA_THIRD_PARTY_CREDENTIALS; otherwise the result carries no data.
                mainHandler.post(() -> {
                    if (thirdPartyCredentials != null) {
                        getIntent().putExtra(EXTRA_THIRD_PARTY_CREDENTIALS, thirdPartyCredentials);
                        setResult(Activity.RESULT_OK, getIntent());
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                });
            }

            @Override
            public void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse error) {
                postHideSpinner();
                // The server's title and message are shown, and the activity stays open with the
                // entered values.
                Popup.popup(YCRegisterAccountActivity.this, error.errorTitle, error.errorMessage);
            }
        });
    }

    @Override
    public String getAnalyticsMajorString() {
        return "REGISTER";
    }
}
