/*
 * Shows a configurable sign-in landing screen for a gated feature, runs the login, registration or
 * account-link flow the user picks, then sends them on to that feature. onCreate reads the feature
 * URL, feature id and info-gate extras and loads the landing promo config. populate and
 * inflateButtons then fill the page, and the tags they put on buttons drive onClick. Clicks start
 * child screens with request codes 10 and 12, a third-party SDK login or a URL route. Outcomes
 * come back through onActivityResult, the account-manager callback mSSOCallback and a static
 * ticketing listener. Per-workflow boolean flags, set on click and cleared in endSequence, carry
 * the running flow between these callbacks until endAuthSequence or endSequence returns a result,
 * opens the info gate or launches the feature.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.bus.events.YCLoginCompleteEvent;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.thirdparty.data.ThirdPartyLoginIntentData;
import com.belravel.common.android.ui.HelperExtensionFunctionsKt;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.rewards.LegacyLoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so inflated auth buttons report clicks here, and
 * ImageCache.ImageCacheListener so the image loads started in populate come back to
 * onImageRetreived.
 */
public class SSOLandingActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
    public static String CONFIG_URL = "";

    /**
     * Keys for the launching Intent. onCreate reads these same literal strings directly, but
     * prefers the matching "auth info gate …" extras whenever those are non-empty.
     */
    public static final String EXTRA_FEATURE_YC_URL = "sso feature ycurl";
    public static final String EXTRA_FEATURE_ID = "sso feature id";
    public static final String EXTRA_EMBEDDED_MODE = "sso feature embedded";
    public static final String KEY_FEATURE_TITLE = "sso feature title";

    public static final String TAG = "SSOLandingActivity";

    private static final String PREFS_FILE_NAME = "Home activity shared preferences";

    /**
     * Landing title copied from promoConfig in populate; populateTitlebar uses it only when mTitle
     * is empty.
     */
    private String title;
    private Bitmap image;
    private Bitmap bgImage;
    private String featureType;
    /**
     * Destination after sign-in. It is null when neither URL extra is present; launchFeature then
     * only finishes, and the skip button only finishes.
     */
    private YCUrl featureYCUrl;
    /**
     * Auth type of the flow last touched. onClick, the custom button wrapper and
     * authenticateWithThirdPartyCreds set it. onActivityResult uses it to match the ticketing
     * request code, and endAuthSequence uses it for SDK flows. It stays null until one of these
     * runs.
     */
    private AuthenticationType mAuthType;
    /**
     * When true, the skip button sets result 9586 and the success paths set result 333 and finish
     * without launching the feature. It also flips the return values of hideorshowTitlebar and
     * hideorshowBottomNav.
     */
    private boolean isEmbeddedMode;
    private boolean alwaysLaunchForm;
    /**
     * Set only when the "info gate id" extra is non-empty. Together with a non-null featureYCUrl,
     * it routes a successful sign-in to InfoGateActivity instead of straight to the feature.
     */
    private String infoGateID;

    private boolean authenticating;

    private int portraitDisplayWidth;
    private int headline_height;
    /**
     * Primary and primary-text colors from BaseConfig, parsed on each inflateButtons call. They
     * are the fallbacks when a button sets no backgroundColor or textColor.
     */
    private int color, textColor;

    /**
     * Snapshot of terms acceptance for featureType taken in onCreate; checkTnCs asks the account
     * manager again rather than reading this.
     */
    private boolean hasAcceptedTerms;
    /**
     * True when the matching promo URL is non-empty. hasBackgroundImage also decides whether a
     * foreground load alone may reveal the page, and whether default title colors are white or
     * black.
     */
    private boolean hasBackgroundImage;
    private boolean hasForegroundImage;

    /**
     * Width divided by height for the carousel frame; populateViews divides the display width by
     * it to get the frame height.
     */
    public static final float orig_thumb_aspect_ratio = 1.8214285f;

    protected TextView description;
    protected TextView pageTitle;

    protected  View rootFrame;
    protected ImageView foreground;
    protected ImageView background;
    protected LinearLayout buttonFrame;
    /**
     * Set once the image that gates display has been applied: the background when one is
     * configured, otherwise the foreground.
     */
    private boolean loaded;

    protected  View alertView;
    protected  View alertCloseButton;
    protected TextView alertTextView;

    private FrameLayout carouselFrame;
    private PageControl page_indicator;

    /**
     * Landing config for featureType, fetched in onCreate before super.onCreate. populate,
     * inflateButtons and startThirdPartySDKLogin all read it. The logging right after the fetch
     * dereferences it, so a null config fails inside onCreate.
     */
    private SSOConfigData.PromoConfig promoConfig;

    /**
     * Credentials of the most recent linkAccount call. The LINK_ACCOUNT success and failure paths
     * in mSSOCallback read its accountType, so it must be assigned before a link request is sent.
     */
    private AccountCredentials mLinkCreds;
    //    Temporary login creds to hold credentials user enters when
    //    authenticating with third party service, but those credentials
    //    don't correspond with an existing YC account.  Need to save them
    //    so that after user does YC SSO registration we can still link.
    private AccountCredentials mLoginCreds;

    private volatile boolean hasRun = false;
    /**
     * One flag per native or SDK flow. onClick sets every flag except isAmexWorkflow, which is
     * only read and cleared in this class. onActivityResult and endAuthSequence test the flags in
     * fixed if-else order, and endSequence clears only the one matching its auth type. A flag from
     * an earlier flow can therefore still be true when a later flow finishes.
     */
    protected boolean isAmexWorkflow;
    private boolean isOnesportWorkflow;
    private boolean isCleengWorkflow;
    private boolean isTunespeakWorkFlow;
    private boolean is500FriendsLoginWorkflow;
    private boolean is500FriendsRegisterWorkflow;
    private boolean isVeritixWorkflow;
    private boolean isThirdPartySDKWorkflow;
    private boolean isInvisionWorkflow;

    /**
     * Guards dismissUserTnCs. Nothing in this class sets it to true.
     */
    protected boolean termsShowing;

    private AuthedUserAccounts accounts;

    /**
     * Held so onDestroy can compare it by identity with the static listener slot.
     */
    private TicketingSSOListener mTicketingListener;

    /**
     * Single callback for every account-manager request this screen makes. onSuccess and onFailure
     * branch on the request type rather than using separate listeners per request.
     */
    private BelravelAccountManager.AccountRequestListener mSSOCallback = new BelravelAccountManager.AccountRequestListener() {
        @Override
        public void onSuccess(AccountRequestType type, Object data) {

            switch (type) {
                case AUTHENTICATE:
                    authenticating = false;
                    DLog.v(TAG, "Successful FB/Twit/Amex login, so account exists.  loading user data now.");
                    updateProfileAndEnterFeature();
                    break;
                case LINK_ACCOUNT:
                    authenticating = false;
                    DLog.v(TAG, "Successfully linked account, retrieving user data.");
                    // Every branch here, default included, calls updateProfileAndEnterFeature, so
                    // the linked account type does not change what follows. mLinkCreds must be
                    // non-null at this point because its accountType is read.
                    switch (mLinkCreds.accountType) {
                        case ONESPORT:
                        case CLEENG:
                        case FACEBOOK:
                        case VERITIX:
                        case FIVE_HUNDRED_FRIENDS:
                        case INVISION:
                        case AXS:
                        case SEATGEEK:
                        case TICKETMASTER_ARCHTICS:
                        case AMEX:
                            updateProfileAndEnterFeature();
                            break;
                        default:
                            updateProfileAndEnterFeature();
                            break;
                    }
                    break;
                case UNLINK_ACCOUNT:
                    DLog.v("SSO", "Successfully unlinked account for type: ");
                    break;
                case GET_COMBINED_PROFILE:
                    DLog.v("SSO", "User profile successfully updated.  moving on to seat info");
                    // A successful profile request ends the sign-in sequence the same way the
                    // GET_COMBINED_PROFILE failure paths below do.
                    ProfileData profileData = (ProfileData) data;
                    endAuthSequence();
                    break;
                // Any other request type only hides the spinner.
                default:
                    postHideSpinner();
                    break;
            }

        }

        @Override
        public void onFailure(AccountRequestType type, int responseCode, SSOErrorResponse error) {
            // error is dereferenced before any check, so every failure call must pass a non-null
            // SSOErrorResponse.
            SSOErrorResponse.APIErrorCode errorCode = error.errorCode;
            DLog.v("SSO", "FOund no YC account logging in with 3P.  api error: " + errorCode);
            // A 403 response gets per-type handling below. Every other status goes to the else
            // branch, which treats authenticate, link and unlink alike.
            if (responseCode == 403) {
                switch (type) {
                    case AUTHENTICATE:
                        postHideSpinner();
                        authenticating = false;

                        errorCode = error.errorCode;
                        DLog.v("SSO", "FOund no YC account logging in with 3P.  api error: " + errorCode);

                        // In an SDK flow the error goes to handleTicketingLinkError. Otherwise
                        // both error-code branches show the error title and message with an OK
                        // button that only closes the popup.
                        if (isThirdPartySDKWorkflow) {
                            postHideSpinner();
                            handleTicketingLinkError(error);
                        } else {

                            if (errorCode == SSOErrorResponse.APIErrorCode.INVALID_CREDS || errorCode == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {
                                Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                                    @Override
                                    public void run() {
                                        //Do nothing, just hide popup
                                    }
                                }, "OK");
                            } else {
                                Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                                    @Override
                                    public void run() {
                                        //Do nothing, just hide popup
                                    }
                                }, "OK");

                            }
                        }
                        break;
                    case LINK_ACCOUNT:
                        postHideSpinner();
                        authenticating = false;

                        DLog.v(TAG, "Failure linking account.  Response code: " + responseCode + " title: " + title + " message: " + error.errorMessage);
                        DLog.v(TAG, "Moving on to load user data.");
                        // If the feature is already authenticated, the link error is shown only in
                        // an SDK flow; otherwise nothing is shown. If the feature is not
                        // authenticated, the popup's OK calls endSequence with resume false, which
                        // clears that flow's flag and keeps the user on the landing page.
                        if (BelravelAccountManager.isFeatureAuthenticated(featureType)) {
                            if (isThirdPartySDKWorkflow) {
                                handleTicketingLinkError(error);
                            }
                        } else {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                                @Override
                                public void run() {
                                    endSequence(mLinkCreds.accountType, false);
                                }
                            }, "OK");
                        }

                        break;
                    case UNLINK_ACCOUNT:
                        postHideSpinner();
                        authenticating = false;

                        DLog.v("SSO", "Failure unlinking account. Response code: " + responseCode+" title: "+ error.errorTitle+ " message: "+error.errorMessage);
                        Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                            @Override
                            public void run() {
                                //Do nothing, just hide popup
                            }
                        }, "OK");
                        break;
                    // A failed profile load still ends the sequence, so the user moves on to the
                    // feature without refreshed profile data.
                    case GET_COMBINED_PROFILE:
                        postHideSpinner();
                        DLog.v("SSO", "User profile failed to setData.  moving on to set info");
                        endAuthSequence();
                        break;
                    default:
                        postHideSpinner();

                        // NO_YC_ACCOUNT shows nothing beyond hiding the spinner. Bad credentials
                        // or a failed lookup always get a popup. Any other code goes to the
                        // ticketing handler in an SDK flow and to a popup otherwise.
                        SSOErrorResponse.APIErrorCode ec2 = error.errorCode;
                        if (ec2 == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                            // nothing to show when there is no YC account
                        } else if (ec2 == SSOErrorResponse.APIErrorCode.INVALID_CREDS || ec2 == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                                @Override
                                public void run() {
                                    //Do nothing, just hide popup
                                }
                            }, "OK");
                        } else {
                            if (isThirdPartySDKWorkflow) {
                                postHideSpinner();
                                handleTicketingLinkError(error);

                            } else {
                                Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                                    @Override
                                    public void run() {
                                        //Do nothing, just hide popup
                                    }
                                }, "OK");
                            }
                        }

                        break;

                }
            }
            else {
                // For non-403 replies, authenticate, link and unlink only clear authenticating and
                // then share the popup logic after the switch. A profile failure ends the sequence
                // and returns before any popup.
                switch (type) {
                    case AUTHENTICATE:
                    case LINK_ACCOUNT:
                    case UNLINK_ACCOUNT:
                        authenticating = false;
                        break;
                    case GET_COMBINED_PROFILE:
                        postHideSpinner();
                        DLog.v("SSO", "User profile failed to setData.  moving on to set info");
                        endAuthSequence();
                        postHideSpinner();
                        return;
                }

                postHideSpinner();
                if (isThirdPartySDKWorkflow) {
                    postHideSpinner();
                    handleTicketingLinkError(error);

                } else {
                    Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                        @Override
                        public void run() {
                            //Do nothing, just hide popup
                        }
                    }, "OK");

                }
            }
            postHideSpinner();
        }
    };

    /**
     * Returns true at once when the account manager reports acceptance for featureId. Otherwise it
     * posts showUserTnCs to the UI thread and returns false before that runs, so false means the
     * terms UI is pending rather than the user having declined.
     */
    protected boolean checkTnCs(final String featureId)
    {
        if (BelravelAccountManager.userHasAcceptedTnCs(featureId))
            return true;
        else {
            DLog.v("SSO|Amex", "Showing TnCs");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUserTnCs();
                }
            });

            return false;
        }
    }

    /**
     * Extras and promoConfig are read before super.onCreate, and the page is filled by populate
     * after it. The ticketing listener is installed last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent feature = getIntent();

        // A non-empty info-gate extra wins; otherwise the plain SSO key is used. Example: "auth
        // info gate feature ycurl" is empty and "sso feature ycurl" holds a URL, so that URL
        // becomes featureYCUrl. If both are missing, featureYCUrl stays null.
        String featureUrl = null;
        if (!TextUtils.isEmpty(feature.getStringExtra("auth info gate feature ycurl"))) {
            featureUrl = feature.getStringExtra("auth info gate feature ycurl");
        } else {
            featureUrl = feature.getStringExtra("sso feature ycurl");
        }

        if (featureUrl != null) featureYCUrl = new YCUrl(featureUrl);
        // featureType ends up null when neither id extra exists. In that case null is passed as is
        // to userHasAcceptedTnCs and getLandingPromoConfig.
        if (!TextUtils.isEmpty(feature.getStringExtra("auth info gate feature id"))) {
            featureType = feature.getStringExtra("auth info gate feature id");
        } else {
            featureType = feature.getStringExtra("sso feature id");
        }

        if (!TextUtils.isEmpty(feature.getStringExtra("info gate id"))) {
            infoGateID = feature.getStringExtra("info gate id");
        }
        // Both flags default to false when their extra is absent.
        isEmbeddedMode = feature.getBooleanExtra("sso feature embedded", false);
        alwaysLaunchForm = feature.getBooleanExtra("auth info gate always launch form", false);

        hasAcceptedTerms = BelravelAccountManager.userHasAcceptedTnCs(featureType);

        DLog.v("SSO", "COnfiguring sso landing page for type: " + featureType);
        DLog.v("SSO", "User has accepted necessary terms: " + hasAcceptedTerms);

        promoConfig = BelravelAccountManager.getLandingPromoConfig(featureType);
        DLog.v("SSO", "Found promoConfig image url: " + promoConfig.imageUrl);
        DLog.v("SSO", "Found promoConfig description: " + promoConfig.description);
        DLog.v("SSO", "Found promoConfig buttons: " + promoConfig.buttons.size());

        super.onCreate(savedInstanceState);

        // populate needs the view fields assigned in populateViews to be non-null when it runs.
        // These are pageTitle, description, buttonFrame, background, foreground, alertView and
        // rootFrame.
        populate();

        // This static slot holds only the listener of the most recently created instance.
        // onDestroy clears it only while it still holds this instance's listener.
        ThirdPartySSOLoginActivity.mListener = mTicketingListener = new TicketingSSOListener() {
            @Override
            public void onTicketingSSOSuccess() {
                // A ticketing success takes the same path as a native login success.
                updateProfileAndEnterFeature();
            }

            @Override
            public void onTicketingSSOFailure(SSOErrorResponse error) {
                // The popup appears only while isThirdPartySDKWorkflow is true, because
                // handleTicketingLinkError checks that flag first.
                handleTicketingLinkError(error);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        featureYCUrl = null;
        featureType = null;
        isEmbeddedMode = false;
        // Clears the static listener, when it is still this instance's, so the ticketing screen
        // cannot call back into this destroyed instance.
        if (ThirdPartySSOLoginActivity.mListener == mTicketingListener) ThirdPartySSOLoginActivity.mListener = null;
        super.onDestroy();
    }

    /**
     * An mTitle that is already non-empty wins; otherwise the promo title is used, or an empty
     * string when that is null. Example: mTitle empty and title "Sign in" gives "Sign in"; both
     * null gives "".
     */
    @Override
    protected void populateTitlebar() {
        mTitle = TextUtils.isEmpty(mTitle) ? (title == null ? "" : title) : mTitle;
        super.populateTitlebar();
    }

    /**
     * Inflates the layout and caches its views. rootFrame and buttonFrame start INVISIBLE, and the
     * carousel frame and page indicator start GONE. The alert views are looked up under rootFrame,
     * so the alert layout must sit inside it.
     */
    @Override
    protected void populateViews() {
        setContentView(R.layout.sso_landing_activity);

        rootFrame = findViewById(R.id.loyalty_landing_root_frame);
        rootFrame.setVisibility(View.INVISIBLE);

        buttonFrame = (LinearLayout) findViewById(R.id.button_frame);
        buttonFrame.setVisibility(View.INVISIBLE);

        foreground           = (ImageView) findViewById(R.id.foreground_image);
        background           = (ImageView) findViewById(R.id.background_image);

        alertView = rootFrame.findViewById(R.id.amex_alert_view);
        alertCloseButton = alertView.findViewById(R.id.alert_button_close);
        alertCloseButton.setOnClickListener(this);
        alertTextView = (TextView) alertView.findViewById(R.id.alert_text);

        alertView.setVisibility(View.GONE);

        description = (TextView) findViewById(R.id.description);
        pageTitle = (TextView) findViewById(R.id.page_title);

        portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;

        int page_indicator_height = UiUtils.pixelsFromDips(44, this);
        // Worked example: with BaseConfig.DISPLAY_WIDTH = 1080, headline_height = (int)(1080 /
        // 1.8214285) = (int)592.9 = 592.
        headline_height = (int) (portraitDisplayWidth / orig_thumb_aspect_ratio);

        carouselFrame = (FrameLayout)findViewById(R.id.dashboard_carousel_frame);

        page_indicator = (PageControl) findViewById(R.id.detail_page_indicator);
        page_indicator.setVisibility(View.GONE);

        // The frame gets RelativeLayout params, so its parent in the layout must be a
        // RelativeLayout for them to apply.
        carouselFrame.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        carouselFrame.setVisibility(View.GONE);
    }

    /**
     * Fills the page from promoConfig in this order: title bar, page title, description, buttons,
     * then the two images. Cached images are applied at once, and missing ones are fetched with
     * this activity as listener. Whatever the image state, the method ends by hiding the spinner
     * and making the button frame and root frame visible.
     */
    private void populate()
    {

        title                = promoConfig.title;

        populateTitlebar();

        // Both URLs are read with length(), so promoConfig must supply non-null strings; an empty
        // string means no image.
        hasBackgroundImage = (promoConfig.mobileBackgroundUrl.length() > 0);
        hasForegroundImage = (promoConfig.imageUrl.length() > 0);

        // When pageTitle is present but its text is empty, the view keeps the text and visibility
        // the layout gave it. An explicit textColor must be in a form Color.parseColor accepts,
        // such as #RRGGBB, or it throws IllegalArgumentException. Without one, the color is white
        // over a background image and black otherwise.
        if (promoConfig.pageTitle != null) {
            if (!TextUtils.isEmpty(promoConfig.pageTitle.text)) {
                pageTitle.setText(promoConfig.pageTitle.text);
                pageTitle.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(promoConfig.pageTitle.textColor)) {
                    pageTitle.setTextColor(Color.parseColor(promoConfig.pageTitle.textColor));
                } else {
                    if (hasBackgroundImage) {
                        pageTitle.setTextColor(getResources().getColor(R.color.text_white));
                    } else {
                        pageTitle.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
            }
        } else {
            pageTitle.setVisibility(View.GONE);
        }
        // Same color rules as the page title. Here an empty text hides the view, while a null
        // description leaves the view untouched.
        if (promoConfig.description != null) {
            if (!TextUtils.isEmpty(promoConfig.description.text)) {
                description.setText(promoConfig.description.text);
                description.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(promoConfig.description.textColor)) {
                    description.setTextColor(Color.parseColor(promoConfig.description.textColor));
                } else {
                    if (hasBackgroundImage) {
                        description.setTextColor(getResources().getColor(R.color.text_white));
                    } else {
                        description.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
            } else {
                description.setVisibility(View.GONE);
            }
        }

        // Buttons are added before any image loads, so they exist even if an image fetch never
        // returns.
        inflateButtons(promoConfig.buttons, buttonFrame);

        // A cached background marks the page loaded immediately. Otherwise rootFrame is passed as
        // the request id, so onImageRetreived can tell this load from the foreground one, which
        // passes the foreground ImageView.
        if ( hasBackgroundImage ) {
            if ( ImageCache.containsImageForUrl(promoConfig.mobileBackgroundUrl) ) {
                bgImage = ImageCache.cachedImageForUrl(promoConfig.mobileBackgroundUrl);
                background.setImageBitmap(bgImage);
                loaded = true;

                buttonFrame.setVisibility(View.VISIBLE);
                rootFrame.setVisibility(View.VISIBLE);
            } else {
                ImageCache.retreiveImage(mainHandler, promoConfig.mobileBackgroundUrl, this, rootFrame);
            }
        }

        if ( hasForegroundImage ) {
            if (ImageCache.containsImageForUrl(promoConfig.imageUrl) ) {
                image = ImageCache.cachedImageForUrl(promoConfig.imageUrl);
                ImageFormatter.setFullWidthImage(image, foreground, this);
                foreground.setVisibility(View.VISIBLE);

                // A cached foreground counts as loaded only when there is no background image to
                // wait for.
                if ( !hasBackgroundImage ) {
                    loaded = true;

                    buttonFrame.setVisibility(View.VISIBLE);
                    rootFrame.setVisibility(View.VISIBLE);
                }
            } else {
                ImageCache.retreiveImage(mainHandler, promoConfig.imageUrl, this, foreground);
            }
        }

        // From here the page is shown whatever loaded says, so a pending image simply appears when
        // its callback runs.
        alertView.setVisibility(View.GONE);
        if(loaded)
            hideSpinner();
        hideSpinner();
        buttonFrame.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one view per config button to buttonFrame, each followed by a 1-pixel-wide spacer of
     * height activity_content_margin_2x, including after the last button. buttonStyle picks
     * "transparent", "imagebutton" or the default color button, compared ignoring case. The first
     * buttonType test has no null check, so each button needs a non-null buttonType.
     */
    private void inflateButtons(ArrayList<SSOConfigData.AuthButton> configButtons, LinearLayout buttonFrame) {
        View button;
        DLog.v("SSO", "Button count: "+configButtons.size());
        color = Color.parseColor(BaseConfig.getPrimaryColor());
        textColor = Color.parseColor(BaseConfig.getPrimaryTextColor());

        Object foundView;

        for (final SSOConfigData.AuthButton authButton : configButtons) {
            // For this type the view comes from the integration manager. Its existing click
            // listener is wrapped so mAuthType is recorded first, and this activity's onClick is
            // not attached. If the manager returns null, no button is added but the spacer still
            // is.
            if (authButton.buttonType.equalsIgnoreCase(WorkflowType.SEATGEEK.name())) {
                View customButton = YinzThirdPartyIntegrationManager.getCustomTicketingLoginButton(this, buttonFrame, AuthenticationType.SEATGEEK);
                if (customButton != null) {
                    buttonFrame.addView(customButton);
                    customButton.setTag(authButton);
                    final View.OnClickListener customListener = HelperExtensionFunctionsKt.getOnClickListener(customButton);
                    customButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            mAuthType = AuthenticationType.SEATGEEK;
                            if (customListener != null) {
                                customListener.onClick(view);
                            }
                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(authButton.buttonStyle) && authButton.buttonStyle.equalsIgnoreCase("transparent")) {
                    View transparentButton = inflate.inflate(R.layout.button_transparent, (ViewGroup) null);
                    foundView = transparentButton.findViewById(R.id.button_container);
                    // mutate() gives this button its own drawable state, so setStroke and setColor
                    // below do not change other views inflated from the same background resource.
                    final GradientDrawable gradientDrawable = (GradientDrawable) ((LinearLayout) foundView).getBackground().mutate();
                    foundView = transparentButton.findViewById(R.id.button_text);
                    TextView buttonText = (TextView) foundView;
                    foundView = transparentButton.findViewById(R.id.button_heading);
                    TextView buttonHeading = (TextView) foundView;

                    if (!TextUtils.isEmpty(authButton.buttonHeading)) {
                        buttonHeading.setVisibility(View.VISIBLE);
                        buttonHeading.setText(authButton.buttonHeading);
                    } else {
                        buttonHeading.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(authButton.label)) {
                        buttonText.setVisibility(View.VISIBLE);
                        buttonText.setText(authButton.label);
                    } else {
                        buttonText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(authButton.borderColor)) {
                        int c = Color.parseColor(authButton.borderColor);
                        Log.w("SSOLanding|Button", "Button border color: " + authButton.borderColor);
                        // The border stroke is 5 pixels wide; without a borderColor the layout's
                        // own stroke is kept.
                        gradientDrawable.setStroke(5, c);
                    }
                    if (!TextUtils.isEmpty(authButton.textColor)) {
                        buttonText.setTextColor(Color.parseColor(authButton.textColor));
                    } else {
                        buttonText.setTextColor(textColor);
                    }
                    if (!TextUtils.isEmpty(authButton.backgroundColor)) {
                        Log.w("SSOLanding|Button", "Button bg color: " + authButton.backgroundColor);
                        gradientDrawable.setColor(Color.parseColor(authButton.backgroundColor));
                    } else {
                        gradientDrawable.setColor(color);
                    }

                    button = transparentButton;

                } else if (!TextUtils.isEmpty(authButton.buttonStyle) && authButton.buttonStyle.equalsIgnoreCase("imagebutton")) {
                    View imageButton = inflate.inflate(R.layout.image_button, (ViewGroup) null);
                    foundView = imageButton.findViewById(R.id.button_container);
                    LinearLayout buttonContainer = (LinearLayout) foundView;
                    foundView = imageButton.findViewById(R.id.button_image);
                    ImageView icon = (ImageView) foundView;
                    final GradientDrawable gradientDrawable = (GradientDrawable) buttonContainer.getBackground().mutate();
                    foundView = imageButton.findViewById(R.id.button_heading);
                    TextView buttonHeading = (TextView) foundView;
                    foundView = imageButton.findViewById(R.id.button_text);
                    TextView buttonText = (TextView) foundView;

                    if (!TextUtils.isEmpty(authButton.buttonHeading)) {
                        buttonHeading.setVisibility(View.VISIBLE);
                        buttonHeading.setText(authButton.buttonHeading);
                    } else {
                        buttonHeading.setVisibility(View.GONE);
                    }

                    // Unlike the transparent style, an empty label here leaves the text view's
                    // visibility as the layout set it.
                    if (!TextUtils.isEmpty(authButton.label)) {
                        buttonText.setVisibility(View.VISIBLE);
                        buttonText.setText(authButton.label);
                    }

                    if (!TextUtils.isEmpty(authButton.textColor)) {
                        buttonText.setTextColor(Color.parseColor(authButton.textColor));
                    } else {
                        buttonText.setTextColor(textColor);
                    }

                    // Picasso loads the logo asynchronously into the icon; without a logoUrl the
                    // layout's image stays.
                    if (!TextUtils.isEmpty(authButton.logoUrl)) {
                        Picasso.get()
                                .load(authButton.logoUrl)
                                .into(icon);
                    }

                    if (!TextUtils.isEmpty(authButton.borderColor)) {
                        int borderColor = Color.parseColor(authButton.borderColor);
                        Log.w("SSOLanding|ImageButton", "Button border color: " + authButton.borderColor);
                        gradientDrawable.setStroke(5, borderColor);
                    }

                    if (!TextUtils.isEmpty(authButton.backgroundColor)) {
                        int backgroundColor = Color.parseColor(authButton.backgroundColor);
                        Log.w("SSOLanding|ImageButton", "Button bg color: " + authButton.backgroundColor);
                        gradientDrawable.setColor(backgroundColor);
                    } else {
                        gradientDrawable.setColor(color);
                    }

                    button = imageButton;
                } else {
                    // For the default style, the layout comes from getNativeColorButtonResId,
                    // which subclasses may override. The label is set as is, and the app
                    // customizations may then override its text color.
                    button = inflate.inflate(getNativeColorButtonResId(), (ViewGroup) null);
                    TextView buttonText = (TextView) button.findViewById(R.id.button_text);
                    buttonText.setText(authButton.label);
                    getAppCustomizations().overrideTextColor(buttonText);
                }

                View buttonInflated = button;

                // Every inflated button, whatever its style, reports clicks to this activity's
                // onClick.
                buttonInflated.setOnClickListener(this);

                // A close or skip buttonType is tagged with the string "skip", which onClick turns
                // into the skip path; every other button carries its AuthButton as the tag.
                if (!TextUtils.isEmpty(authButton.buttonType) && (authButton.buttonType.equalsIgnoreCase("close") || authButton.buttonType.equalsIgnoreCase("skip"))) {
                    buttonInflated.setTag("skip");
                } else {
                    buttonInflated.setTag(authButton);
                }

                buttonFrame.addView(buttonInflated);
            }

            TextView textView = new FontTextView(this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(1, (int)this.getResources().getDimension(R.dimen.activity_content_margin_2x)));

            buttonFrame.addView((View)textView);
        }
    }

    /**
     * Untagged views and the full overlay view are ignored entirely, without reaching
     * super.onClick, because the else belongs to the inner if. Tag "skip" leaves the screen, an
     * AuthButton tag starts its workflow, and any other tag goes only to super.onClick.
     */
    @Override
    public void onClick(final View clickedView) {
        if (!clickedView.equals(fullOverlayView) && clickedView.getTag() != null)
            if (clickedView.getTag().toString().matches("skip")) {
                // In embedded mode the caller receives result 9586; the feature URL is still
                // opened below when present.
                if (isEmbeddedMode) setResult(9586);

                if (featureYCUrl != null) {
                    DLog.v("SSO", "Feature ycurl: " + featureYCUrl.toStringUrl());
                    // The suffix is appended as raw text, so a feature URL string "x?id=5" becomes
                    // "x?id=5&skipSSO=true".
                    YCUrl testUrl = new YCUrl(featureYCUrl.toStringUrl() + "&skipSSO=true");

                    Intent featureIntent = YCUrlResolver.get().resolveUrl(testUrl, this, URLResolver.LaunchType.REPLACE_TOP);
                    startActivity(featureIntent);

                }
                finish();

                return;
            } else {
                if (clickedView.getTag() instanceof SSOConfigData.AuthButton) {
                    SSOConfigData.AuthButton button = (SSOConfigData.AuthButton)clickedView.getTag();

                    // A button type with no configured workflow logs and returns before mAuthType
                    // is set and before super.onClick runs.
                    SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(button.type);

                    if (workflow == null) {
                        DLog.v("SSO", "Found null workflow for type: " + button.type);
                        return;
                    }

                    mAuthType = AuthenticationType.getAuthTypeFromWorkflowType(button.type);

                    DLog.v("SSO", "Calling onClick() for auth button type: " + button.type);

                    // Each case sets the flag that onActivityResult and endAuthSequence test
                    // later, then starts the flow. Native login flows pass whether a user is
                    // already authenticated as the login screen's link-account extra. Types not
                    // listed here only update mAuthType before super.onClick.
                    switch (button.type) {
                        case BELRAVEL_LOGIN:
                            startBelravelLogin(workflow);
                            break;
                        case BELRAVEL_REGISTER:
                            startBelravelRegistration(workflow, null);
                            break;
                        case AXS:
                        case GIGYA:
                        case TICKETMASTER_PRESENCE:
                            // SDK logins are started with startActivity, not for a result, so
                            // onActivityResult's request-code 10 and 12 branch never sees them.
                            isThirdPartySDKWorkflow = true;
                            startThirdPartySDKLogin(workflow);
                            break;
                        case SKIDATA:
                            startThirdPartyNativeLogin(workflow, (BelravelAccountManager.isUserAuthenticated()));
                            break;
                        case ONESPORT:
                            isOnesportWorkflow = true;
                            startThirdPartyNativeLogin(workflow, (BelravelAccountManager.isUserAuthenticated()));
                            break;
                        case CLEENG:
                            isCleengWorkflow = true;
                            startThirdPartyNativeLogin(workflow, (BelravelAccountManager.isUserAuthenticated()));
                            break;
                        case FF_LOGIN:
                            is500FriendsLoginWorkflow = true;
                            startThirdPartyNativeLogin(workflow, (BelravelAccountManager.isUserAuthenticated()));
                            break;
                        case FF_REGISTER:
                            is500FriendsRegisterWorkflow = true;
                            startThirdPartyNativeRegistration(workflow);
                            break;
                        case VERITIX:
                        case VERITIX2:
                            isVeritixWorkflow = true;
                            startThirdPartyNativeLogin(workflow, (BelravelAccountManager.isUserAuthenticated()));
                            break;
                        case INVISION:
                            isInvisionWorkflow = true;
                            startThirdPartyNativeLogin(workflow, (BelravelAccountManager.isUserAuthenticated()));
                            break;
                        // Opens a route and finishes this screen; super.onClick still runs after
                        // the switch.
                        case YC_URL:
                            launchYCurl(button);

                    }
                }

                super.onClick(clickedView);
            }
    }

    /**
     * Does nothing, leaving the user on this screen, when the button has no ycurl. Otherwise the
     * resolver only builds the intent (DO_NOT_LAUNCH), which is started here before this screen
     * finishes.
     */
    private void launchYCurl(SSOConfigData.AuthButton button) {
        if (!TextUtils.isEmpty(button.ycurl)) {
            YCUrl ycUrl = new YCUrl(button.ycurl);
            Intent belravelUrlIntent = YCUrlResolver.get().resolveUrl(
                    ycUrl, this, URLResolver.LaunchType.DO_NOT_LAUNCH
            );
            startActivity(belravelUrlIntent);
            finish();
        }
    }

    /**
     * Request codes 10 and 12 are the registration and login screens this class starts for a
     * result. Any other code is compared with the ticketing provider's code for mAuthType.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        DLog.v(TAG, "onActivityResult request code: " + requestCode + " result code: " + resultCode + " isOnesportWorkflow " + isOnesportWorkflow + " isAmexWorkflow " + isAmexWorkflow + " isCleengWorkflow " + isCleengWorkflow);

        String resultCodeString = null;
        if (data != null){
            resultCodeString = data.getStringExtra("YC SSO result code");
            DLog.v("SSO", "Found SSO result code: "+resultCodeString);
        }

        SSOResultCode result = null;
        if (resultCodeString != null) {
            // SSOResultCode.valueOf throws IllegalArgumentException for a name that is not one of
            // its constants.
            result = SSOResultCode.valueOf(resultCodeString);
        }

        // Only RESULT_OK continues; any other result just hides the spinner and keeps the landing
        // page.
        if ((requestCode == 10) || (requestCode == 12)) {
            if(resultCode == RESULT_OK) {
                DLog.v("SSO", "Found SSO resultCode OK");
                // isAmexWorkflow is checked first and authenticates with null credentials, then
                // the native-flow flags are checked. A result with none of these flags set, such
                // as a plain login or registration, goes straight to updateProfileAndEnterFeature.
                if (isAmexWorkflow) {
                    DLog.v("SSO", "Successful remote Amex auth, now authenticating with YC SSO server");
                    authenticateWithThirdPartyCreds(AuthenticationType.AMEX, null);
                } else if (isOnesportWorkflow || isCleengWorkflow || is500FriendsLoginWorkflow || is500FriendsRegisterWorkflow || isVeritixWorkflow || isInvisionWorkflow) {
                    // If a native flag is set but the returned data has no result code, nothing
                    // further happens.
                    if (result != null) {
                        switch(result) {
                            case LINK_ACCOUNT_SUCCESS:
                            case THIRD_PARTY_LOGIN_SUCCESS:
                                DLog.v("SSO", "Successful 3P link, launching sso feature");
                                updateProfileAndEnterFeature();
                                break;
                            // First leg of a two-step flow: the third-party credentials from the
                            // returned data are kept in mLoginCreds, and registration starts with
                            // request code 10. When that registration returns
                            // THIRD_PARTY_YC_REGISTRATION_SUCCESS, the stored credentials are
                            // linked. The register-type flag reuses the login workflow, and one
                            // branch uses its primary workflow constant when getWorkflow finds it,
                            // else the secondary one.
                            case THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION:
                                DLog.v("SSO", "Successful 3P auth but no existing account, so proceed to registration");
                                this.mLoginCreds = (AccountCredentials)data.getSerializableExtra("YC SSO third party service auth credentials");
                                if (this.isOnesportWorkflow) {
                                    this.startBelravelRegistration(BelravelAccountManager.getWorkflow(WorkflowType.ONESPORT), this.mLoginCreds);
                                } else if (this.isCleengWorkflow) {
                                    this.startBelravelRegistration(BelravelAccountManager.getWorkflow(WorkflowType.CLEENG), this.mLoginCreds);
                                } else if (this.is500FriendsLoginWorkflow) {
                                    this.startBelravelRegistration(BelravelAccountManager.getWorkflow(WorkflowType.FF_LOGIN), this.mLoginCreds);
                                } else if (this.is500FriendsRegisterWorkflow) {
                                    this.startBelravelRegistration(BelravelAccountManager.getWorkflow(WorkflowType.FF_LOGIN), this.mLoginCreds);
                                } else if (this.isVeritixWorkflow) {
                                    this.startBelravelRegistration(BelravelAccountManager.getWorkflow(BelravelAccountManager.getWorkflow(WorkflowType.VERITIX) != null ? WorkflowType.VERITIX : WorkflowType.VERITIX2), this.mLoginCreds);
                                } else if (this.isAmexWorkflow) {
                                } else if (this.isInvisionWorkflow) {
                                    this.startBelravelRegistration(BelravelAccountManager.getWorkflow(WorkflowType.INVISION), this.mLoginCreds);
                                }
                                break;
                            // Second leg: links the credentials saved in the first leg through
                            // linkAccount, whose reply reaches mSSOCallback as LINK_ACCOUNT. The
                            // register-workflow branch instead reads fresh credentials from this
                            // result's data. Null credentials are passed through as they are.
                            case THIRD_PARTY_YC_REGISTRATION_SUCCESS:
                                DLog.v("SSO", "Successful YC SSO registration, try to link 3P account");
                                if (this.isOnesportWorkflow) {
                                    if (this.mLoginCreds != null) {
                                        DLog.v("SSO", "Found Onesport account credentials: account: " + this.mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "Onesport CREDS NULL");
                                    }

                                    this.linkOnesportAccount(this.mLoginCreds);
                                } else if (this.isCleengWorkflow) {
                                    if (this.mLoginCreds != null) {
                                        DLog.v("SSO", "Found Cleeng account credentials: account: " + this.mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "Cleeng CREDS NULL");
                                    }

                                    this.linkCleengAccount(this.mLoginCreds);
                                } else if (this.is500FriendsLoginWorkflow) {
                                    DLog.v("SSO", "Found login wrkflow flag");
                                    if (this.mLoginCreds != null) {
                                        DLog.v("SSO", "Found 500F account credentials: account: " + this.mLoginCreds.accountId);
                                    }

                                    this.linkFFAccount(this.mLoginCreds);
                                } else if (this.is500FriendsRegisterWorkflow) {
                                    DLog.v("SSO", "Found 500f register workflow flag");
                                    this.mLoginCreds = (AccountCredentials)data.getSerializableExtra("YC SSO third party service auth credentials");
                                    if (this.mLoginCreds != null) {
                                        DLog.v("SSO", "Found 500F account credentials: account: " + this.mLoginCreds.accountId);
                                    }

                                    this.linkFFAccount(this.mLoginCreds);
                                } else if (this.isVeritixWorkflow) {
                                    if (this.mLoginCreds != null) {
                                        DLog.v("SSO", "Found Veritix account credentials: account: " + this.mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "TM CREDS NULL");
                                    }

                                    this.linkVeritixAccount(this.mLoginCreds);
                                } else if (this.isAmexWorkflow) {
                                } else if (this.isInvisionWorkflow) {
                                    if (this.mLoginCreds != null) {
                                        DLog.v("SSO", "Found INVISION account credentials: account: " + this.mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "INVISION CREDS NULL");
                                    }

                                    this.linkAccount(this.mLoginCreds);
                                }
                                break;
                            // Shows a fixed error popup, then falls through to default, which does
                            // nothing more; the workflow flag stays set.
                            case LINK_ACCOUNT_FAILURE:
                                Popup.popup(this, getResources().getString(R.string.yc_account_auth_error_title), getResources().getString(R.string.yc_account_auth_error_message));
                            default:
                                break;

                        }
                    }
                } else {
                    updateProfileAndEnterFeature();
                }

            } else {
                DLog.v("SSO", "onActivityResult returned with code RESULT_CANCEL");
                postHideSpinner();
            }
        } else {

            // if incoming request code from ticketing AccountManager then re-direct
            if (requestCode ==  YinzThirdPartyIntegrationManager.getTicketingProviderAuthRequestCode(mAuthType) && requestCode != -999) {
                YinzThirdPartyIntegrationManager.handleAuthRequestResult(mAuthType, resultCode, data, false, isEmbeddedMode, featureYCUrl);
                return;
            } else {
                DLog.v("SSO|Default", "onActivityResult() for Undefined Request Code.  Entry point for social button click");
            }
        }
    }

    /**
     * Acts only while isThirdPartySDKWorkflow is true; otherwise it does nothing, not even hide
     * the spinner. A null error hides the spinner without a popup.
     */
    private void handleTicketingLinkError(SSOErrorResponse error) {

        if (isThirdPartySDKWorkflow) {
            postHideSpinner();
            if (error != null) {
                Popup.actionPopup(SSOLandingActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        //Do nothing, just hide popup
                    }
                }, "OK");

            }
        }
    }

    /**
     * Launches the third-party ticketing SDK login described by the workflow's "login" step.
     */
    private void startThirdPartySDKLogin(SSOConfigData.Workflow config) {
        // Only the "login" step's extraData is read. showTicketsScreen stays true unless the key
        // is present with a value other than "true", ignoring case: "TRUE" keeps true and "no"
        // gives false. A missing id or brandingColor becomes an empty string.
        SSOConfigData.WorkflowStepConfig stepConfig = config.getStepConfig("login");
        boolean showTicketsScreen = true;
        String configId = "";
        String brandingColor = "";
        String gigyaScreenSet = "";

        AuthenticationType authType = AuthenticationType.getAuthTypeFromWorkflowType(config.type);

        if (stepConfig != null && stepConfig.extraData != null) {
            showTicketsScreen = stepConfig.extraData.containsKey("showTicketsScreen") ? stepConfig.extraData.get("showTicketsScreen").toString().equalsIgnoreCase("true") : true;
            configId = stepConfig.extraData.containsKey("id") ? stepConfig.extraData.get("id").toString() : "";
            brandingColor = stepConfig.extraData.containsKey("brandingColor") ? stepConfig.extraData.get("brandingColor").toString() : "";
        }

        // The screen set comes from the landing promo config, not from the workflow step.
        if (promoConfig.configExtraData != null && !TextUtils.isEmpty(promoConfig.configExtraData.gigyaLoginScreenSet)) {
            DLog.v("Gigya|SSO", "Launch Gigya flow");
            gigyaScreenSet = promoConfig.configExtraData.gigyaLoginScreenSet;
        }

        ThirdPartyLoginIntentData loginData = new ThirdPartyLoginIntentData(authType);
        loginData.setConfigID(configId);
        loginData.setShowTickets(showTicketsScreen);
        loginData.setEmbed(isEmbeddedMode);
        loginData.setBrandingColor(brandingColor);
        loginData.setYcUrl(featureYCUrl);
        loginData.setScreenSet(gigyaScreenSet);
        loginData.setUseDotSSOCall(false);

        // A null intent from the integration manager starts nothing, and the flags set in onClick
        // remain true.
        Intent authIntent = YinzThirdPartyIntegrationManager.getAuthLoginIntentFromListener(this, loginData);

        if (authIntent != null) {
            authIntent.putExtra("TICKETING login to SSO", true);
            startActivity(authIntent);
        }
    }

    /**
     * Uses the same login screen and request code 12 as startBelravelLogin, adding the
     * link-account boolean supplied by the caller.
     */
    private void startThirdPartyNativeLogin(SSOConfigData.Workflow config, boolean isLinkAccount) {
        Intent startLoginIntent = new Intent(this, YCLoginActivity.class);
        startLoginIntent.putExtra("LoginActivity workflow config", config);
        startLoginIntent.putExtra("Login Activity is link account", isLinkAccount);
        startActivityForResult(startLoginIntent, 12);
    }

    /**
     * Opens registration with request code 10 using the workflow config only. Unlike
     * startBelravelRegistration, it ignores flowYcUrl and attaches no credentials.
     */
    private void startThirdPartyNativeRegistration(SSOConfigData.Workflow config) {
        DLog.v("SSO", "Starting registration activity for result");
        Intent registrationIntent = new Intent(this, YCRegisterAccountActivity.class);
        registrationIntent.putExtra("belravel registration workflow", config);
        startActivityForResult(registrationIntent, 10);
    }

    /**
     * Plain login with request code 12. When no workflow flag is set, a RESULT_OK from it goes
     * straight to updateProfileAndEnterFeature.
     */
    private void startBelravelLogin(SSOConfigData.Workflow config) {
        Intent loginIntent = new Intent(this, YCLoginActivity.class);
        loginIntent.putExtra("LoginActivity workflow config", config);
        startActivityForResult(loginIntent, 12);
    }

    private void startBelravelRegistration(SSOConfigData.Workflow config, AccountCredentials creds) {
        DLog.v("SSO", "Starting registration activity for result");

        YCUrl testRegisterUrl = null;

        // Only a null or empty flowYcUrl reaches the native registration screen below. Any other
        // value goes down the URL path and returns early, so creds are used only on the
        // native path.
        if (!TextUtils.isEmpty(config.flowYcUrl)) {
            if (featureYCUrl != null) {

                String encodedFeatureYCURL = null;
                try {
                    // The feature URL is percent-encoded as UTF-8 so it travels as one query
                    // value: "a b&c" becomes "a+b%26c". If encoding throws, the flow URL is used
                    // without the featureYCUrl parameter.
                    encodedFeatureYCURL = URLEncoder.encode(featureYCUrl.toStringUrl(), StandardCharsets.UTF_8.toString());
                    String concatUrl = config.flowYcUrl+"&featureYCUrl="+encodedFeatureYCURL;
                    testRegisterUrl = new YCUrl(concatUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    testRegisterUrl = new YCUrl(config.flowYcUrl);
                }
            } else {
                testRegisterUrl = new YCUrl(config.flowYcUrl);
            }

            // The URL path returns without a request code and without finishing this screen, so no
            // onActivityResult follows from it.
            YCUrlResolver.get().resolveUrl(testRegisterUrl, this, URLResolver.LaunchType.REPLACE_TOP);
            return;
        }

        Intent registrationIntent = new Intent(this, YCRegisterAccountActivity.class);
        registrationIntent.putExtra("belravel registration workflow", config);
        // Credentials are attached only when non-null; the registration result comes back to
        // onActivityResult under request code 10.
        if (creds != null) {
            registrationIntent.putExtra("belravel registration workflow third party credentials", creds);
        }
        startActivityForResult(registrationIntent, 10);
    }

    /**
     * Returns false in embedded mode and true otherwise, the same rule as hideorshowTitlebar.
     */
    @Override
    protected boolean hideorshowBottomNav() {
        return !isEmbeddedMode;
    }

    /**
     * Shows the spinner, marks authenticating and records mAuthType before the request goes out.
     * Success continues to updateProfileAndEnterFeature, and a 403 shows the error or hands it to
     * the ticketing handler.
     */
    private void authenticateWithThirdPartyCreds(AuthenticationType type, AccountCredentials creds) {
        DLog.v("SSO|FB|Seatgeek|TM|AXS", "Calling /ticket for auth type: " + type);

        postShowSpinner();
        authenticating = true;
        mAuthType = type;
        // The analytics event reports the type being authenticated.
        RxBus.getInstance().post(new AnalyticsEventSSOLogin(type));
        BelravelAccountManager.authenticateUser(type, mSSOCallback, creds);
    }

    /**
     * Stores the credentials in mLinkCreds before sending, because both LINK_ACCOUNT outcomes in
     * mSSOCallback read mLinkCreds.accountType.
     */
    private void linkAccount(AccountCredentials creds) {
        authenticating = true;

        mLinkCreds = creds;

        BelravelAccountManager.linkAccount(mSSOCallback, creds);
    }


    /**
     * Goes straight to endAuthSequence and then hides the spinner; no profile request is issued
     * here.
     */
    private  void updateProfileAndEnterFeature() {
        endAuthSequence();
        postHideSpinner();
    }

    /**
     * These wrappers each call linkAccount with the credentials unchanged.
     */
    private void linkTMAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkOnesportAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkCleengAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkFFAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkVeritixAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    /**
     * Picks the exit from the workflow flags in a fixed order: the two flags that share one auth
     * type first, then two single flags, then the SDK flag with mAuthType. isOnesportWorkflow,
     * isCleengWorkflow and isInvisionWorkflow have no branch, so they reach the else branch and
     * are not cleared. That branch repeats endSequence's resume steps without clearing any flag.
     */
    private void endAuthSequence() {

        postHideSpinner();
        if (is500FriendsLoginWorkflow || is500FriendsRegisterWorkflow) {

            endSequence(AuthenticationType.FIVE_HUNDRED_FRIENDS, true);
        } else if (isVeritixWorkflow) {
            endSequence(AuthenticationType.VERITIX, true);
        } else if (isAmexWorkflow) {
            endSequence(AuthenticationType.AMEX, true);
        } else if (isThirdPartySDKWorkflow) {
            // mAuthType must be non-null here, because endSequence switches on it and a switch on
            // a null enum throws NullPointerException.
            endSequence(mAuthType, true);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Embedded callers get result 333, and this screen closes without opening the
                    // feature.
                    if (isEmbeddedMode) {
                        setResult(333);
                        finish();
                        return;
                    }

                    // When there is both a feature URL and an info-gate id, the user goes to
                    // InfoGateActivity. It carries the same four extra keys that onCreate reads
                    // first.
                    if (featureYCUrl != null && infoGateID != null) {
                        final Intent infoGateIntent = new Intent(SSOLandingActivity.this, InfoGateActivity.class);
                        infoGateIntent.putExtra("auth info gate feature ycurl", featureYCUrl);
                        infoGateIntent.putExtra("info gate id", infoGateID);
                        infoGateIntent.putExtra("auth info gate feature id", featureType);
                        infoGateIntent.putExtra("auth info gate always launch form", alwaysLaunchForm);

                        finish();
                        startActivity(infoGateIntent);
                    } else {
                        // Otherwise launchFeature opens the feature, or only finishes when
                        // featureYCUrl is null.
                        launchFeature(featureYCUrl);

                    }
                }
            });
        }
    }

    /**
     * Clears the workflow flag matching type and hides the spinner. With resume true it then runs
     * the same exit as endAuthSequence's else branch. With resume false, as after a failed link
     * popup, the user stays on the landing page. Unlisted auth types leave every flag as is, and
     * isThirdPartySDKWorkflow is cleared only for the three types listed.
     */
    private void endSequence(AuthenticationType type, boolean resume) {
        switch (type) {
            case AMEX:
                isAmexWorkflow = false;
                break;
            case ONESPORT:
                isOnesportWorkflow = false;
                break;
            case CLEENG:
                isCleengWorkflow = false;
                break;
            case VERITIX:
                isVeritixWorkflow = false;
                break;
            case FIVE_HUNDRED_FRIENDS:
                is500FriendsLoginWorkflow = false;
                is500FriendsRegisterWorkflow = false;
                break;
            case INVISION:
                isInvisionWorkflow = false;
                break;
            case AXS:
            case SEATGEEK:
            case TICKETMASTER_ARCHTICS:
                isThirdPartySDKWorkflow = false;
                break;
        }
        postHideSpinner();
        if (resume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isEmbeddedMode) {
                        setResult(333);
                        finish();
                        return;
                    }

                    if (featureYCUrl != null && infoGateID != null) {

                        final Intent infoGateIntent = new Intent(SSOLandingActivity.this, InfoGateActivity.class);
                        infoGateIntent.putExtra("auth info gate feature ycurl", featureYCUrl);
                        infoGateIntent.putExtra("info gate id", infoGateID);
                        infoGateIntent.putExtra("auth info gate feature id", featureType);
                        infoGateIntent.putExtra("auth info gate always launch form", alwaysLaunchForm);

                        finish();
                        startActivity(infoGateIntent);
                    } else {
                        launchFeature(featureYCUrl);

                    }
                }
            });
        }
    }

    /**
     * Opens url through the resolver when it is non-null, always finishes, and then posts
     * YCLoginCompleteEvent on RxBus so subscribers learn the sign-in is complete.
     */
    private void launchFeature(YCUrl url)
    {
        if (url != null)
            YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.REPLACE_TOP);

        finish();

        RxBus.getInstance().post(new YCLoginCompleteEvent());
    }

    /**
     * Resolves url to an intent without launching it, then replaces the top activity with that
     * intent; a null intent launches nothing.
     */
    public static void launchExperience(Context activity, YCUrl url)
    {
        Intent intent = YCUrlResolver.get().resolveUrl(url, activity, URLResolver.LaunchType.DO_NOT_LAUNCH);
        if (intent != null) {
            NavigationManager.replaceTopActivity(activity, intent, true);
        }
    }

    /**
     * Same resolve-then-replace steps as launchExperience, with the same null check.
     */
    public static void launchOoyala(Context activity, YCUrl piece)
    {
        Intent ooyalaIntent = YCUrlResolver.get().resolveUrl(piece, activity, URLResolver.LaunchType.DO_NOT_LAUNCH);

        if (ooyalaIntent != null) {
            NavigationManager.replaceTopActivity(activity, ooyalaIntent, true);
        }
    }

    /**
     * Identical steps again: resolve without launching, then replace the top activity only when an
     * intent comes back.
     */
    public static void launchAppetize(Context activity, YCUrl piece)
    {
        Intent appetizeIntent = YCUrlResolver.get().resolveUrl(piece, activity, URLResolver.LaunchType.DO_NOT_LAUNCH);

        if (appetizeIntent != null) {
            NavigationManager.replaceTopActivity(activity, appetizeIntent, true);
        }
    }

    /**
     * Builds the hub intent through LegacyLoyaltyManager and replaces the top activity with it;
     * unlike the static helpers, there is no null check on the intent.
     */
    protected void launchLoyaltyHub(Context activity, String promotion_id)
    {
        Intent loyaltyHubIntent = LegacyLoyaltyManager.initUserHub(activity, false, false, promotion_id);
        NavigationManager.replaceTopActivity(activity, loyaltyHubIntent, true);
    }

    /**
     * Leaves launching to the resolver's REPLACE_TOP mode and ignores its return value.
     */
    public static void launchPromotions(Context activity, YCUrl piece)
    {
        YCUrlResolver.get().resolveUrl(piece, activity, URLResolver.LaunchType.REPLACE_TOP);
    }

    /**
     * Same as launchPromotions: the resolver launches with REPLACE_TOP and the returned intent is
     * ignored.
     */
    public static void launchSTHHub(Context activity, YCUrl piece)
    {
        YCUrlResolver.get().resolveUrl(piece, activity, URLResolver.LaunchType.REPLACE_TOP);
    }

    /**
     * id is the object passed to retreiveImage: the foreground ImageView or rootFrame. The
     * ImageView test must come first because an ImageView is also a View. A foreground image
     * reveals the page on its own only when no background is expected, while a background always
     * does. After either branch the spinner is hidden and both frames are made visible anyway.
     */
    @Override
    public void onImageRetreived(String url, Bitmap resource, Object id)
    {
        if (id instanceof  ImageView) {
            ImageView imageView = (ImageView)id;
            if ( imageView != null ) {
                // The foreground bitmap is kept in image and scaled to the full width of the view.
                image = resource;
                ImageFormatter.setFullWidthImage(image, imageView, this);
                imageView.setVisibility(View.VISIBLE);
            }
            if ( !hasBackgroundImage ) {
                loaded = true;
                buttonFrame.setVisibility(View.VISIBLE);
                rootFrame.setVisibility(View.VISIBLE);
                hideSpinner();
            }
        } else if ( id instanceof View ) {
            View v = (View)id;
            bgImage = resource;
            background.setImageBitmap(bgImage);
            loaded = true;
            buttonFrame.setVisibility(View.VISIBLE);
            rootFrame.setVisibility(View.VISIBLE);
            hideSpinner();

        }
        hideSpinner();
        buttonFrame.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the fragment tagged "UserTnC" if one exists and resets termsShowing; it does nothing
     * unless termsShowing is already true.
     */
    protected void dismissUserTnCs()
    {
        if (!termsShowing) return;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("UserTnC");
        if (fragment!=null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        termsShowing = false;
    }

    /**
     * Empty here, though checkTnCs posts it to the UI thread when terms are not accepted, so this
     * class shows no terms UI of its own.
     */
    protected void showUserTnCs()
    {
    }

    /**
     * Layout for default-style buttons; it must contain a TextView with id button_text, which
     * inflateButtons fills with the label.
     */
    protected int getNativeColorButtonResId() {
        return R.layout.color_button_full;
    }

    /**
     * Returns false in embedded mode and true otherwise.
     */
    @Override
    protected boolean hideorshowTitlebar() {
        return !isEmbeddedMode;
    }

    /**
     * Fixed major analytics string for this screen.
     */
    @Override
    public String getAnalyticsMajorString() {return "SSO_LANDING";}
}
