/*
 * Drives a login screen whose behavior comes from the SSO workflow config carried by the launching
 * intent. onCreate reads that config and its "login" step, and populateViews hosts a
 * YCLoginFragment whose entered credentials come back through requestLogin. requestLogin either
 * links an account or authenticates with BelravelAccountManager, depending on the link flag and
 * the workflow type, and it records any third-party credentials in creds. Every request reports to
 * the shared requestListener, which turns the outcome into a result code, an error popup or a
 * registration redirect. endLoginSequence then posts the result and finishes the activity, while
 * form resets go to the fragment found by its "Login" tag.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.web.WebActivity;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.util.HashMap;

/**
 * A rockets login screen that offers login via email/password.
 */
public class YCLoginActivity extends YinzMenuActivity {

    private boolean registered;

    /**
     * Intent extra key for a boolean flag. When the flag is true, requestLogin links the entered
     * account instead of signing in, and the listener answers with LINK_ACCOUNT result codes.
     */
    public static final String EXTRA_LINK_ACCOUNT = "Login Activity is link account";
    private boolean isLinkAccountFlow = false;

    /**
     * Intent extra key for the serializable SSOConfigData.Workflow. onCreate casts and
     * dereferences it right away, so every launching intent must carry it.
     */
    public static final String EXTRA_WORKFLOW_CONFIG = "LoginActivity workflow config";

    /**
     * Set once in onCreate from the single config.type value, so at most one of these flags is
     * true. VERITIX and VERITIX2 both set isVeritixWorkflow.
     */
    private boolean isVeritixWorkflow;
    private boolean isOnesportWorkflow;
    private boolean isCleengWorkflow;
    private boolean isInvisionWorkflow;
    private boolean is500FriendsWorkflow;
    private boolean isSportsgroundWorkflow;
    /**
     * Read at callback time by requestListener, handleAuthError and requestLogin, so it must stay
     * set for the whole life of the activity.
     */
    private SSOConfigData.Workflow config;
    /**
     * The "login" step of the workflow. It supplies the title bar text, the fragment's setup and
     * the optional forgot-password URL.
     */
    private SSOConfigData.WorkflowStepConfig loginStepConfig;
    /**
     * Used only by the fallback Belravel path in requestLogin, which sends this object instead of
     * AccountCredentials.
     */
    private RegistrationData loginData;

    /**
     * The third-party credentials built by the latest requestLogin call. Success results and the
     * registration redirect return them to the caller. The fallback Belravel path does not assign
     * this field.
     */
    private AccountCredentials creds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DLog.v("Calling onCreate() in YCLoginActivity");

        // Defaults to false when the extra is absent, which selects the normal sign-in path.
        isLinkAccountFlow = getIntent().getBooleanExtra(EXTRA_LINK_ACCOUNT,false);
        config = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW_CONFIG);
        // The intent must carry a non-null workflow config, because config.type is dereferenced on
        // this line and the following ones.
        DLog.v("SSO","found config: " + (config != null) + " type: " + config.type);
        isOnesportWorkflow = (config.type == WorkflowType.ONESPORT);
        isCleengWorkflow = (config.type == WorkflowType.CLEENG);
        is500FriendsWorkflow = (config.type == WorkflowType.FF_LOGIN);
        isVeritixWorkflow = (config.type == WorkflowType.VERITIX) || (config.type == WorkflowType.VERITIX2);
        isInvisionWorkflow = (config.type == WorkflowType.INVISION);
        isSportsgroundWorkflow = (config.type == WorkflowType.SPORTSGROUND_LOGIN);
        // The workflow must define a "login" step, since the next log line reads its description
        // and later hooks read its fields.
        loginStepConfig = config.getStepConfig("login");
        DLog.v("SSO","Found loginStepCOnfig: " + (loginStepConfig != null) + " descr: " + loginStepConfig.description);

        // The config fields above are filled in before super.onCreate. If the base class calls the
        // overridden populateTitlebar or populateViews during creation, those hooks can then read
        // loginStepConfig.
        super.onCreate(savedInstanceState);

        // Created after super.onCreate and only read once requestLogin runs, so it needs no saved
        // state.
        loginData = new RegistrationData();
    }

    @Override
    protected void populateTitlebar() {
        // Keeps a title that is already set. TextUtils.isEmpty treats null as empty, so a null
        // mTitle is also replaced by the login step title.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = loginStepConfig.title;
        }
        super.populateTitlebar();
    }

    @Override
    protected void populateViews() {
        // The "Login" tag used in the add below is how clearForm finds the fragment later. Because
        // the transaction goes on the back stack, the first Back press undoes it and removes the
        // fragment before a further press leaves the activity.
        setContentView(R.layout.yc_login_activity);

        // Add the login fragment inside the frame.
        getSupportFragmentManager()
               .beginTransaction()
               .addToBackStack(null)
               .add(R.id.content_frame, YCLoginFragment.newInstance(loginStepConfig), "Login")
               .commit();
    }

    /**
     * Shows the spinner before any request starts. The listener hides it through postHideSpinner
     * or endLoginSequence. The link flag is checked first, so in a link flow the workflow flags
     * below are ignored.
     */
    public void requestLogin(String email, String password) {
        showSpinner();
        if (isLinkAccountFlow) {
            // In link mode, VERITIX and VERITIX2 both link with AuthenticationType.VERITIX, and
            // BELRAVEL_LOGIN links with BELRAVEL credentials. Workflow types without a case here
            // start no request.
            switch (config.type) {
                case VERITIX:
                case VERITIX2:
                    creds = new AccountCredentials(AuthenticationType.VERITIX,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
                case BELRAVEL_LOGIN:
                    creds = new AccountCredentials(AuthenticationType.BELRAVEL,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
                case ONESPORT:
                    creds = new AccountCredentials(AuthenticationType.ONESPORT,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
                case CLEENG:
                    creds = new AccountCredentials(AuthenticationType.CLEENG,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
                case FF_LOGIN:
                    creds = new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
                case INVISION:
                    creds = new AccountCredentials(AuthenticationType.INVISION,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
                case SKIDATA:
                    creds = new AccountCredentials(AuthenticationType.SKIDATA,email,password);
                    BelravelAccountManager.linkAccount(requestListener,creds);
                    break;
            }
        }
        else if (isVeritixWorkflow) {
            // Only the sign-in path tells the two Veritix versions apart: a VERITIX2 config
            // authenticates as AuthenticationType.VERITIX2, and plain VERITIX authenticates as
            // AuthenticationType.VERITIX.
            AuthenticationType authType = (config.type == WorkflowType.VERITIX2)? AuthenticationType.VERITIX2 : AuthenticationType.VERITIX;
            creds = new AccountCredentials(authType,email,password);
            BelravelAccountManager.authenticateUser(authType,requestListener,creds);
        }
        else if (isOnesportWorkflow) {
            creds = new AccountCredentials(AuthenticationType.ONESPORT,email,password);
            BelravelAccountManager.authenticateUser(AuthenticationType.ONESPORT,requestListener,creds);
        }
        else if (isCleengWorkflow) {
            creds = new AccountCredentials(AuthenticationType.CLEENG,email,password);
            BelravelAccountManager.authenticateUser(AuthenticationType.CLEENG,requestListener,creds);
        }
        else if (is500FriendsWorkflow) {
            creds = new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS,email,password);
            BelravelAccountManager.authenticateUser(AuthenticationType.FIVE_HUNDRED_FRIENDS,requestListener,creds);
        }
        else if (isInvisionWorkflow) {
            creds = new AccountCredentials(AuthenticationType.INVISION,email,password);
            BelravelAccountManager.authenticateUser(AuthenticationType.INVISION,requestListener,creds);
        }
        else if (isSportsgroundWorkflow) {
            creds = new AccountCredentials(AuthenticationType.SPORTSGROUND,email,password);
            BelravelAccountManager.authenticateUser(AuthenticationType.SPORTSGROUND,requestListener,creds);
        }
        else if (config.type == WorkflowType.SKIDATA) {
            creds = new AccountCredentials(AuthenticationType.SKIDATA,email,password);
            BelravelAccountManager.authenticateUser(AuthenticationType.SKIDATA,requestListener,creds);
        }
        else {
            loginData.setEmail(email);
            loginData.setPassword(password);
            AuthenticationType authType = AuthenticationType.BELRAVEL;
            RxBus.getInstance().post(new AnalyticsEventSSOLogin(AuthenticationType.BELRAVEL));
            BelravelAccountManager.authenticateUser(authType,requestListener,loginData);
        }
    }

    /**
     * One listener serves link, authenticate and register requests. Its branches key on both the
     * request type and the current config.type.
     */
    BelravelAccountManager.AccountRequestListener requestListener = new BelravelAccountManager.AccountRequestListener() {

        @Override
        public void onSuccess(AccountRequestType requestType, Object data) {
            // REGISTER falls through to AUTHENTICATE, so a successful registration ends the same
            // way as a successful sign-in.
            switch (requestType) {
                case REGISTER:
                case AUTHENTICATE: {
                    switch (config.type) {
                        case VERITIX:
                        case VERITIX2: {
                            DLog.v("SSO", "Successful Veritix login, now returning to ssolanding to launch feature");
                            // Among the success branches, only Veritix also reports a
                            // "linked-veritix" integration event, which is sent after the result
                            // is queued.
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
                            break;
                        }
                        case BELRAVEL_LOGIN:{
                            DLog.v("SSO","Successful YC auth, now getting user profile");
                            // A BELRAVEL_LOGIN success ends with no SSO result code, so the caller
                            // receives a plain result without credentials.
                            endLoginSequence(Activity.RESULT_OK,null,null);
                            break;
                        }
                        case ONESPORT: {
                            DLog.v("SSO", "Successful OneSport login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        }
                        case CLEENG: {
                            DLog.v("SSO", "Successful Cleeng login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        }
                        case FF_LOGIN: {
                            DLog.v("SSO", "Successful FF login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        }
                        case INVISION: {
                            DLog.v("SSO", "Successful Invision login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        }
                        case SKIDATA: {
                            DLog.v("SSO", "Successful Skidata login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        }
                        case SPORTSGROUND_LOGIN: {
                            DLog.v("SSO", "Successful Sportsground login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        }
                    }
                    break;
                }
                case LINK_ACCOUNT: {
                    switch (config.type) {
                        case VERITIX:
                        case VERITIX2: {
                            DLog.v("SSO", "Successful Veritix link, now returning to link account activity");
                            // Link successes return LINK_ACCOUNT_SUCCESS together with the linked
                            // credentials, so the caller can tell a link apart from a sign-in.
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        }
                        case ONESPORT: {
                            DLog.v("SSO", "Successful OneSport link, now returning to link account activity");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        }
                        case CLEENG:{
                            DLog.v("SSO", "Successful Cleeng link, now returning to link account activity");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        }
                        case FF_LOGIN: {
                            DLog.v("SSO", "Successful FF login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        }
                        case INVISION: {
                            DLog.v("SSO", "Successful Invision login, now returning to ssolanding to launch feature");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        }
                        case SKIDATA: {
                            DLog.v("SSO", "Successful Skidata link, now returning to link account activity");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        }
                    }
                    break;
                }

            }
        }

        @Override
        public void onFailure(AccountRequestType requestType, int statusCode, final SSOErrorResponse error) {
            // The spinner is hidden before branching, so failure paths that only show a popup
            // leave the form usable for another try.
            postHideSpinner();
            switch (requestType) {
                case AUTHENTICATE:
                    switch (config.type) {
                        case FF_LOGIN:
                        case INVISION:
                            // For FF_LOGIN or INVISION, a 403 with NO_YC_ACCOUNT ends with
                            // THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION. A 403 with INVALID_CREDS or
                            // LOOKUP_FAILED goes to handleAuthError. A 401, or a 403 with any
                            // other code, reaches the plain popup below.
                            if (statusCode == 403) {
                                SSOErrorResponse.APIErrorCode stat = error.errorCode;
                                DLog.v("SSO","FOund no YC account logging in with 3P.  api error: " + stat);
                                if (stat != null && stat == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                                    redirectToBelravelRegistration(config.type);
                                    // This break leaves the inner switch on config.type, so the
                                    // generic popup after the if block is skipped.
                                    break;
                                }
                                else if (stat != null && (stat == SSOErrorResponse.APIErrorCode.INVALID_CREDS || stat == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED)) {
                                    handleAuthError(error);
                                    break;
                                }
                            }
                            // The popup's OK action clears the password field.
                            Popup.actionPopup(YCLoginActivity.this, mainHandler,error.errorTitle, error.errorMessage, new Runnable() {
                                @Override
                                public void run() {
                                    clearForm();
                                }
                            }, "OK");
                            break;
                        // Other workflow types go through handleAuthError, which can offer a
                        // register button.
                        default:
                            handleAuthError(error);
                            break;
                    }
                    break;
                case REGISTER:
                    {
                        // For example, a CLEENG registration that fails with 403 finishes with the
                        // registration-needed code. This break leaves the outer switch, so control
                        // does not fall into LINK_ACCOUNT.
                        if ((config.type == WorkflowType.ONESPORT || config.type == WorkflowType.CLEENG) && statusCode == 403) {
                            redirectToBelravelRegistration(config.type);
                            break;
                        }
                        DLog.v("SSO","Default block in onFailure being called");
                        Popup.actionPopup(YCLoginActivity.this, mainHandler,error.errorTitle, error.errorMessage, new Runnable() {
                                @Override
                                public void run() {
                                    clearForm();
                                }
                            }, "OK",null,null);
                        break;
                    }
                case LINK_ACCOUNT:
                    switch (config.type) {
                        case VERITIX:
                        case VERITIX2:
                        case ONESPORT:
                        case CLEENG:
                        case FF_LOGIN:
                        case INVISION:
                        case SKIDATA:
                            // A link failure still finishes with RESULT_OK, so the caller must
                            // read the LINK_ACCOUNT_FAILURE code to detect it. No credentials are
                            // returned.
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_FAILURE, null);
                            break;
                    }
                    break;
                case GET_SEAT_INFO:
                    // A failed seat-info request is treated as completion: the activity finishes
                    // with a plain RESULT_OK and no SSO code.
                    endLoginSequence(RESULT_OK, null, null);
                    break;
                // Reached for request types with no case above. It shows the same clear-password
                // popup as the REGISTER block.
                default: {
                    DLog.v("SSO","Default block in onFailure being called");
                    Popup.actionPopup(YCLoginActivity.this, mainHandler,error.errorTitle, error.errorMessage, new Runnable() {
                            @Override
                            public void run() {
                                clearForm();
                            }
                        }, "OK",null,null);
                }
            }
        }
    };

    /**
     * Builds the error popup from the workflow's "credential_error" step, so that step and its
     * buttons map must exist whenever this runs. OK clears the password field.
     */
    public void handleAuthError(final SSOErrorResponse error) {
        SSOConfigData.WorkflowStepConfig credsError;
        credsError = config.getStepConfig("credential_error");
        final HashMap<String, SSOConfigData.WorkflowButton> buttons = credsError.buttons;
        // If the step defines a "register" button, the popup gets a second action with that
        // button's label.
        if (buttons.containsKey("register")) {
            final SSOConfigData.WorkflowButton registerButton = buttons.get("register");
            Popup.actionPopup(this, mainHandler,error.errorTitle, error.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        clearForm();
                    }
                },
                "OK", new Runnable() {

                    @Override
                    public void run() {
                        // The button's URL is resolved only when the user taps it, using this
                        // activity as the context.
                        YCUrlResolver.get().resolveUrl(registerButton.ycUrl, YCLoginActivity.this);
                    }
                }, registerButton.label
            );
        }
        else {
            Popup.actionPopup(YCLoginActivity.this, mainHandler,error.errorTitle, error.errorMessage, new Runnable() {
                @Override
                public void run() {
                    clearForm();
                }
            }, "OK");

        }
    }

    /**
     * Maps the six third-party workflow types to THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION. The
     * callers in onFailure pass only FF_LOGIN, INVISION, ONESPORT or CLEENG.
     */
    private void redirectToBelravelRegistration(WorkflowType type) {
        SSOResultCode resultCode = null;
        switch (type) {
            case VERITIX:
            case VERITIX2:
            case ONESPORT:
            case CLEENG:
            case FF_LOGIN:
            case INVISION: {
                resultCode = SSOResultCode.THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION;
                break;
            }
        }
        // Any other type leaves resultCode null, and endLoginSequence then sets a plain result
        // without the credentials.
        endLoginSequence(RESULT_OK, resultCode, creds);
    }

    /**
     * Hides the spinner, then posts setResult and finish to mainHandler, so the activity closes in
     * a later handler pass. The creds parameter shadows the field, so the value passed in is the
     * one returned.
     */
    private void endLoginSequence(int result, final SSOResultCode yc_result, final AccountCredentials creds) {
        postHideSpinner();
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (yc_result != null) {
                    DLog.v("SSO","Adding yc code to intent in endLoginSequence(): " +  yc_result.name());
                    // The launching intent is reused as the result data, so the result also
                    // carries the original extras, such as the workflow config and the link flag.
                    Intent data = getIntent();
                    // The code is stored as its enum constant name, so renaming a constant changes
                    // the value callers receive.
                    data.putExtra("YC SSO result code", yc_result.name());
                    data.putExtra("YC SSO third party service auth credentials",creds);
                    setResult(result, data);
                } else {
                    // Without an SSO code, no data intent is attached.
                    setResult(result);
                }
                DLog.v("SSO","FINISHING");
                finish();
            }


        });

    }

    /**
     * A "forgot_password_url" in the login step's extraData opens that URL in WebActivity.
     * Otherwise the built-in YCForgotPasswordActivity is started. extraData must be non-null
     * whenever loginStepConfig is set.
     */
    public void startForgotPassword() {
        if (this.loginStepConfig != null && this.loginStepConfig.extraData.containsKey("forgot_password_url")) {
            Intent yinzIntent = new Intent(this, WebActivity.class);
            // The cast requires the configured value to be a String.
            yinzIntent.putExtra("YinzMenuActivity url param", (String) this.loginStepConfig.extraData.get("forgot_password_url"));
            startActivity(yinzIntent);
            return;
        }
        startActivity(new Intent(this, YCForgotPasswordActivity.class));
    }

    private void clearForm() {
        // The default reset keeps the email and clears only the password, so the user can retype
        // the password after an error.
        clearForm(false, true);
    }

    @SuppressWarnings("WeakerAccess")
    private void clearForm(boolean clearEmail, boolean clearPassword) {
        // Looks up the fragment by the tag given in populateViews. Nothing happens if it is not
        // attached.
        YCLoginFragment frag = (YCLoginFragment) getSupportFragmentManager().findFragmentByTag("Login");
        if (frag != null) {
            frag.clearForm(clearEmail, clearPassword);
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        // Fixed analytics key for this screen, the same for every workflow type.
        return "LOGIN";
    }

}
