/*
 * Launches one of the SDK's ticketing screens, chosen by the experience extra, and signs the user
 * in first when needed. onCreate reads the intent flags and loads the config off the main thread;
 * onNext sets up the SDK, marks configLoaded, and either launches the experience or starts sign-in
 * for a result. onActivityResult launches the experience after a successful sign-in and then
 * always finishes. Most screens start on top of this activity (the account screen finishes it at
 * once), so when the user comes back, onResume finds configLoaded and, if authorized, processes
 * the user through postLoginEvent, returns result 333 and closes.
 */
package com.belravel.integrations.flashseats.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.account.integration.AXSAccountActivity;
import com.belrelia.sdk.AXSSdk;
import com.belrelia.sdk.auth.AXSAuthKt;
import com.belrelia.sdk.auth.integration.AXSSignInActivity;
import com.belrelia.sdk.managers.AXSPendingResult;
import com.belrelia.sdk.resale.integration.AXSActiveListingsActivity;
import com.belrelia.sdk.resale.integration.AXSSalesBalanceListActivity;
import com.belrelia.sdk.tickets.AXSTickets;
import com.belrelia.sdk.tickets.integration.order.AXSTicketDetailsActivity;
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity;
import com.belrelia.sdk.tickets.models.AXSOrderHistory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.flashseats.AXSConfigManager;
import com.belravel.integrations.flashseats.AXSIntegration;
import com.belravel.integrations.flashseats.data.AXSConfiguration;

import java.io.Serializable;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AXSExperienceLaunchActivity extends YinzMenuActivity {

    public static final String TAG = AXSExperienceLaunchActivity.class.getSimpleName();


    /**
     * Used when the intent carries no experience extra.
     */
    private AXSExperience experience = AXSExperience.AXS_FLASH_SEATS;
    /**
     * Key under which buildIntent stores the enum and onCreate reads it back.
     */
    public static final String EXTRA_AXS_EXPERIENCE_TYPE = "AXS Experience Type";


    private YCUrl ycUrl;
    private boolean logInToSSO;
    private boolean showTickets;
    private boolean isEmbed;
    /**
     * Set once the config has loaded and AXS is set up; onResume waits for it.
     */
    private boolean configLoaded;

    /**
     * Matched in onActivityResult; other request codes still reach the unconditional finish there.
     */
    public static final int AXS_SIGN_IN_REQUEST_CODE = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra(EXTRA_AXS_EXPERIENCE_TYPE)) {
            experience = (AXSExperience) getIntent().getSerializableExtra(EXTRA_AXS_EXPERIENCE_TYPE);
        }

        // On API 33 and above the typed getSerializableExtra overload is used; older releases need
        // the untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ycUrl = getIntent().getSerializableExtra("TICKETING feature url", YCUrl.class);
        } else {
            ycUrl = (YCUrl) getIntent().getSerializableExtra("TICKETING feature url");
        }

        if (ycUrl != null) {
            DLog.v(TAG, "Found feature ycurl : " + ycUrl.toStringUrl());
        }
        // Defaults when extras are absent: no SSO link, show tickets, not embedded.
        logInToSSO = getIntent().getBooleanExtra("TICKETING login to SSO", false);
        showTickets = getIntent().getBooleanExtra("TICKETING show tickets", true);
        isEmbed     = getIntent().getBooleanExtra("TICKETING feature embedded", false);

        // Set before the config request, so the integration already holds the flag when setupAXS
        // and later processAXSUser run.
        AXSIntegration.INSTANCE.setLogInToSSO(logInToSSO);

        DLog.v(TAG, "Launcher Activity, onCreate, AXS experience: " + experience);
        DLog.v(TAG, "Should link to SSO: " + logInToSSO);

        // onError closes this activity. A null config does nothing, so no AXS screen opens
        // and this activity stays up.
        AXSConfigManager.getInstance().getConfigForID(this, getIntent().getStringExtra("TICKETING config id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AXSConfiguration>() {
                    // Nothing to do on completion; all work happens per emitted config in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.v(TAG, "BACKEND NEEDS TO SET UP CONFIGS OR SERVER IS DOWN!!!");
                        finish();
                    }

                    @Override
                    public void onNext(AXSConfiguration config) {
                        if (config != null) {
                            AXSIntegration.INSTANCE.setupAXS(AXSExperienceLaunchActivity.this, config);
                            // Set before launching so that onResume may act once a launched screen
                            // returns; while it is false, onResume does nothing.
                            configLoaded = true;

                            //if user already logged in, go straight to launching AXS SDK UI.
                            if (AXSAuthKt.getAuth(AXSSdk.INSTANCE).isAuthorized()
                                    || experience == AXSExperience.AXS_ACCOUNT) {
                                // The account experience bypasses the authorization check and
                                // opens even when the user is not signed in.
                                launchAXSExperience();
                            } else {
                                //start login flow
                                startLoginFlow();
                            }
                        }
                    }
                });

    }

    /********* AXS SSO AUTH FLOW *****************/


    private void startLoginFlow() {
        DLog.v(TAG, "Launch AXS Sign In flow, post logout event");
        // The outcome returns to onActivityResult under AXS_SIGN_IN_REQUEST_CODE.
        startActivityForResult(new Intent(this, AXSSignInActivity.class), AXS_SIGN_IN_REQUEST_CODE);
    }

    private void launchAXSExperience() {
        Log.d(TAG, " Launching AXS experience " + experience);
        // Each enum constant has a case; AXS_MY_EVENTS and AXS_FLASH_SEATS open the same events
        // screen, and both upcoming-event values share the order lookup.
        switch (experience) {
            case AXS_MY_EVENTS:
                DLog.v(TAG, "Launch AXS_MY_EVENTS flow");
                startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSYourEventsActivity.class));
                return;
            case AXS_FLASH_SEATS:
                DLog.v(TAG, "Launch AXS_FLASH_SEATS flow");
                startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSYourEventsActivity.class));
                return;
            case AXS_UPCOMING_EVENTS:
                DLog.v(TAG, "Launch AXS_UPCOMING_EVENTS flow");
                launchUpcomingEventsFlow();
                return;
            case AXS_UPCOMING_EVENT:
                DLog.v(TAG, "Launch AXS_UPCOMING_EVENT flow");
                launchUpcomingEventsFlow();
                return;
            case AXS_ACCOUNT:
                DLog.v(TAG, "Launch AXS_ACCOUNT flow");
                startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSAccountActivity.class));
                // Unlike the other cases, this activity closes right away, so onResume never
                // handles the return from the account screen.
                finish();
                return;
            case AXS_BALANCE_LIST:
                DLog.v(TAG, "Launch AXS_BALANCE_LIST flow");
                startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSSalesBalanceListActivity.class));
                return;
            case AXS_ACTIVE_LISTING:
                DLog.v(TAG, "Launch AXS_ACTIVE_LISTING flow");
                startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSActiveListingsActivity.class));
                return;
            case SETTINGS:
                // SETTINGS opens no screen of its own; it only signs in, or processes an already
                // authorized user and closes.
                if (!AXSAuthKt.getAuth(AXSSdk.INSTANCE).isAuthorized()) {
                    startLoginFlow();
                } else {
                    showSpinner();
                    // handles app flow for external sign in
                    postLoginEvent();
                    // Set after postLoginEvent, so 333 replaces the RESULT_OK it sets when
                    // showTickets is false.
                    setResult(333);
                    finish();
                }
        }
    }

    private void launchUpcomingEventsFlow() {

        // Asks the SDK's tickets component to reload the orders; the listener picks the screen
        // when the result arrives.
        AXSSdk.INSTANCE.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(AXSTickets.class)).getOrders().reloadAll(false)
                .execute(new AXSPendingResult.Listener<AXSOrderHistory>() {
            @Override
            public void onSuccess(AXSOrderHistory orderHistory) {

                // Ticket details open only when the history has at least one order and the first
                // is non-null; an empty list, for example, falls back to the events screen.
                if ((orderHistory != null) && (orderHistory.getOrders().size() > 0)
                        && (orderHistory.getOrders().get(0) != null)) {
                    DLog.v(TAG, "AXS_UPCOMING_EVENTS flow for order " + orderHistory.getOrders().get(0).toString());
                    startActivity(AXSTicketDetailsActivity.Companion.getIntent(AXSExperienceLaunchActivity.this, orderHistory.getOrders().get(0)));
                } else {
                    DLog.v(TAG, "AXS_UPCOMING_EVENTS flow with no available orders");
                    startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSYourEventsActivity.class));
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                // The message is preferred; an exception with a null or empty message logs its
                // toString instead, which includes the class name.
                String errorReason = cause.toString();
                if (!TextUtils.isEmpty(cause.getMessage())) {
                    errorReason = cause.getMessage();
                }
                DLog.v(TAG, "AXS_UPCOMING_EVENTS error getting orders: " + errorReason);
                // A failure leads to the same events screen as an empty history.
                startActivity(new Intent(AXSExperienceLaunchActivity.this, AXSYourEventsActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.v(TAG, "OnActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in request is handled; any other request code goes straight to finish.
        if (requestCode == AXS_SIGN_IN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // SETTINGS is excluded because its branch in launchAXSExperience calls
                // postLoginEvent itself once the user is authorized.
                if (experience != AXSExperience.SETTINGS) {
                    postLoginEvent();
                }
                // Comes after postLoginEvent, so the caller sees 333 even when postLoginEvent set
                // RESULT_OK.
                setResult(333);
                launchAXSExperience();
            } else {
                // A cancelled or failed sign-in launches nothing; the finish below closes the
                // launcher.
                DLog.v(TAG, "AXS Sign in error");
                DLog.v(TAG, "Launcher Activity, Finish onActivityResult");
            }
        }
        // Runs for every request and result code, so this activity finishes even right after
        // starting the chosen screen on a successful sign-in.
        finish();
    }


    /**
     * Runs after onCreate and after returning from any launched screen. Once the config has loaded,
     * whenever AXS reports the user authorized, it processes the user and closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(configLoaded && AXSAuthKt.getAuth(AXSSdk.INSTANCE).isAuthorized()) {
            // handles app flow for external sign in
            showSpinner();
            postLoginEvent();
            setResult(333);
            finish();
        }
    }

    private void postLoginEvent() {
        // Hands the embed flag and feature URL to the shared integration on every call, whatever
        // showTickets says.
        AXSIntegration.INSTANCE.processAXSUser(isEmbed, ycUrl);

        // With showTickets false, this closes the activity here with RESULT_OK.
        if (!showTickets) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Query values override the defaults only when non-empty; Boolean.parseBoolean treats only a
     * case-insensitive "true" as true, so showTickets=yes, for example, yields false.
     */
    public static Intent buildIntent(Context context, YCUrl ycUrl, AXSExperience experience, Boolean showTickets) {
        DLog.v(TAG, "Build Intent for Launcher Activity");
        Intent i = new Intent(context, AXSExperienceLaunchActivity.class);
        i.putExtra(EXTRA_AXS_EXPERIENCE_TYPE, experience);

        if (ycUrl != null) {
            if (!TextUtils.isEmpty(ycUrl.getQueryParameter("logInToSSO"))) {
                i.putExtra("TICKETING login to SSO", Boolean.parseBoolean(ycUrl.getQueryParameter("logInToSSO")));
            }
            if (!TextUtils.isEmpty(ycUrl.getQueryParameter("showTickets"))) {
                // A URL value overrides the showTickets argument, which every resolver passes as
                // null.
                showTickets = Boolean.parseBoolean(ycUrl.getQueryParameter("showTickets"));
            }
        }

        // A null showTickets goes in through the Serializable overload; onCreate reads the flag
        // back with a default of true.
        i.putExtra("TICKETING show tickets", showTickets);
        return i;
    }

    /**
     * Selects the screen launchAXSExperience opens and travels as an intent extra under
     * EXTRA_AXS_EXPERIENCE_TYPE.
     */
    public enum AXSExperience implements Serializable {
        AXS_MY_EVENTS, AXS_FLASH_SEATS, AXS_UPCOMING_EVENT, AXS_UPCOMING_EVENTS, AXS_ACCOUNT, AXS_BALANCE_LIST, AXS_ACTIVE_LISTING, SETTINGS
    }

}
