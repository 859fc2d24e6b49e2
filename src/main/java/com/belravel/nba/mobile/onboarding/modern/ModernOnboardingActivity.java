/*
 * Shows the modern onboarding pages one at a time, keeping the shown one in pageIndex, and turns
 * each button tap into handleActions on that button's action list. Actions run in order until one
 * has to wait. PUSH and LOCATION store the actions after them in pendingActions and the next one's
 * name in pageOnReturn, then wait for a permission answer, a dialog choice or the push
 * registration. onClick(pageOnReturn) then either resumes the stored actions or takes the NEXT or
 * DONE step. finishOnboarding marks every page viewed and opens the launch screen, and the static
 * fields let a link run these actions silently and hear how they ended.
 */
package com.belravel.nba.mobile.onboarding.modern;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.onboarding.modern.ModernOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.onboarding.modern.ProgressViewStyle;
import com.belravel.common.android.onboarding.modern.Style;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

/**
 * The first-start pages of the modern onboarding config (ModernOnboardingManager), one at a time.
 * A page's buttons run their actions in order: PUSH registers for pushes, LOCATION asks for the
 * location permission, NEXT shows the next page, DONE ends, LINK opens its yc:// url. Once the
 * last page is done the pages are marked viewed and the home screen opens.
 */
public class ModernOnboardingActivity extends YinzActivity {

    public final String TAG = "ModernOnboardingActivity";

    /**
     * These are the two page steps onClick takes itself. Any other name given to onClick is
     * treated as the action to resume after a waiting one.
     */
    public static final String PAGE_NEXT = "NEXT";
    public static final String PAGE_DONE = "DONE";
    private static final int PUSH_PERMISSION_REQUEST = 1002;
    static final int LOCATION_PERMISSION_REQUEST = 1001;

    /** Told when a PUSH or LOCATION action that a link started has finished. */
    public static YCUrlResolver.YCResolverStateListener ycResolverStateListener;
    /** Permission actions started by a link with silent=true show no prompt of the app's own. */
    public static boolean isPermissionSilent = false;
    /** Whether the location action explains itself before the system prompt. */
    public static boolean isAndroidRationalEnabled = true;

    /** The permissions the current LOCATION action asks for. */
    public List<String> permissionStringList = new ArrayList<>();
    /** The page step (NEXT or DONE) to take once a permission action has finished. */
    public String pageOnReturn = PAGE_NEXT;
    /**
     * When false, a finished PUSH or LOCATION action takes no page step, and only
     * ycResolverStateListener hears the outcome. handleActions sets it back to true before each
     * such action.
     */
    public boolean goToNextPage = true;
    /**
     * Set from each location result: true when any of the asked permissions was granted.
     */
    public boolean locationEnabled = false;

    /**
     * Filled once in onCreate as a copy of the config's pages. It stays empty when there is
     * nothing to show, so getCurrentPage then returns null.
     */
    private List<ModernOnboardingConfig.Page> pages = new ArrayList<>();
    private Style style;
    private int pageIndex = 0;
    /**
     * The page whose button started the current actions. Resumed actions run again under it, and
     * the push log names it.
     */
    private String pendingPageId;
    /** The actions after a PUSH or LOCATION action, run once it has finished. */
    private List<? extends Map<String, String>> pendingActions;

    private TextView titleView, descriptionView, skipView;
    private ImageView imageView;
    private LinearLayout buttonsView, dotsView;
    private ProgressBar progressBar;

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }

    public static void setPermissionSilent(boolean silent) {
        isPermissionSilent = silent;
    }

    public static void setYcResolverStateListener(YCUrlResolver.YCResolverStateListener listener) {
        ycResolverStateListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modern_onboarding_activity);
        titleView = findViewById(R.id.modern_onboarding_title);
        descriptionView = findViewById(R.id.modern_onboarding_description);
        imageView = findViewById(R.id.modern_onboarding_image);
        buttonsView = findViewById(R.id.modern_onboarding_buttons);
        dotsView = findViewById(R.id.modern_onboarding_dots);
        progressBar = findViewById(R.id.modern_onboarding_progress_bar);
        skipView = findViewById(R.id.modern_onboarding_skip);
        skipView.setOnClickListener(v -> onClick(PAGE_DONE));

        // With no config, or nothing left to show, onboarding ends before any page is drawn.
        ModernOnboardingConfig config = ModernOnboardingManager.getInstance().getValue();
        if (config == null || !config.hasOnBoardingPagesToShow()) {
            finishOnboarding();
            return;
        }
        pages = new ArrayList<>(config.getPagesToShow());
        style = config.getStyle();
        applyStyle();
        showPage(0);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.onboarding_analytics_major;
    }

    private void applyStyle() {
        if (style == null) return;
        View root = findViewById(R.id.modern_onboarding_root);
        setColor(style.getBackgroundColor(), root::setBackgroundColor);
        setColor(style.getTitleColor(), titleView::setTextColor);
        setColor(style.getTextColor(), descriptionView::setTextColor);
        setColor(style.getSkipTextColor(), skipView::setTextColor);
    }

    private interface ColorSetter {
        void set(int color);
    }

    /**
     * Color.parseColor reads forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" paints red. An
     * empty or null string leaves the layout's colour untouched.
     */
    private static void setColor(String color, ColorSetter setter) {
        if (TextUtils.isEmpty(color)) return;
        try {
            setter.set(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // a colour the config got wrong keeps the layout's
        }
    }

    /** The page shown now, or null once the pages are done. */
    public ModernOnboardingConfig.Page getCurrentPage() {
        return pageIndex < pages.size() ? pages.get(pageIndex) : null;
    }

    private void showPage(int index) {
        pageIndex = index;
        ModernOnboardingConfig.Page page = pages.get(index);
        titleView.setText(page.getTitle());
        descriptionView.setText(page.getDescription());
        if (!TextUtils.isEmpty(page.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(page.getImageUrl()).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The previous page's buttons are removed, since every page reuses the same container.
        buttonsView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final ModernOnboardingConfig.Button button : page.getButtons()) {
            TextView buttonView = (TextView) inflater.inflate(R.layout.modern_onboarding_button, buttonsView, false);
            buttonView.setText(button.getTitle());
            if (style != null) setColor(style.getBorderColor(), buttonView::setBackgroundColor);
            // Each listener keeps its own page id and action list, so a tap runs exactly that
            // button's actions.
            buttonView.setOnClickListener(v -> handleActions(page.getId(), button.getActions()));
            buttonsView.addView(buttonView);
        }
        showProgress();
    }

    private void showProgress() {
        // Without a style, or without a progress style in it, dots are shown.
        ProgressViewStyle progressStyle = style == null || style.getProgressViewStyle() == null ? ProgressViewStyle.DOTS : style.getProgressViewStyle();
        dotsView.setVisibility(progressStyle == ProgressViewStyle.DOTS ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progressStyle == ProgressViewStyle.BAR ? View.VISIBLE : View.GONE);
        progressBar.setMax(pages.size());
        // Progress is one-based against the page count, so the second of four pages shows 2 of 4.
        progressBar.setProgress(pageIndex + 1);
        dotsView.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.modern_onboarding_dot_size);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot of margin on each side puts one full dot's width between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            // Only the current page's dot takes the team colour; the rest are light grey.
            dot.setBackgroundColor(i == pageIndex ? ContextCompat.getColor(this, R.color.team_primary) : Color.LTGRAY);
            dotsView.addView(dot, params);
        }
    }

    /**
     * Runs a button's actions in order. PUSH and LOCATION wait for the user and the servers; the
     * action after them (NEXT when none) is taken when they finish.
     */
    public void handleActions(String pageId, List<? extends Map<String, String>> actions) {
        pendingPageId = pageId;
        // Cleared first, so actions left over from an earlier tap are never resumed by this one.
        pendingActions = null;
        for (int i = 0; i < actions.size(); i++) {
            String action = actions.get(i).get("action");
            // An entry without an action key is skipped.
            if (action == null) continue;
            // The action after a waiting one names what to do when it finishes. For [PUSH, DONE],
            // pageOnReturn becomes DONE; for a lone PUSH it falls back to NEXT.
            String next = i + 1 < actions.size() ? actions.get(i + 1).get("action") : null;
            switch (action.toUpperCase()) {
                case "PUSH":
                    pageOnReturn = next != null ? next : PAGE_NEXT;
                    // subList is a view that starts at the next action, so when onClick resumes
                    // it, that action is the first to run.
                    pendingActions = actions.subList(i + 1, actions.size());
                    goToNextPage = true;
                    askForPush();
                    return;
                case "LOCATION":
                    pageOnReturn = next != null ? next : PAGE_NEXT;
                    pendingActions = actions.subList(i + 1, actions.size());
                    goToNextPage = true;
                    permissionStringList = new ArrayList<>();
                    permissionStringList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionStringList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    addLocationPermissionPopUp(permissionStringList, LOCATION_PERMISSION_REQUEST, pageOnReturn);
                    return;
                case "LINK":
                    // LINK does not wait: the url is resolved and the loop goes straight on to the
                    // next action.
                    YCUrlResolver.get().resolveUrl(actions.get(i).get("url"), this);
                    break;
                default:
                    // NEXT, DONE and any unrecognised name end the run through onClick. An unknown
                    // name, with nothing pending, only marks the page viewed and takes no step.
                    onClick(action.toUpperCase());
                    return;
            }
        }
    }

    /** Takes a page step: NEXT shows the next page (or ends after the last), DONE ends. */
    public void onClick(String pageType) {
        // Everything below touches views, so a call from another thread is re-posted to the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the push registration reports from its own thread
            runOnUiThread(() -> onClick(pageType));
            return;
        }
        // A step other than NEXT or DONE means a finished action had more queued after it. After
        // [PUSH, LINK, NEXT], pageOnReturn is LINK, so [LINK, NEXT] runs: the link is resolved,
        // then the next page shows. A config's lower-case "done" also lands here and is uppercased
        // by handleActions.
        if (!PAGE_NEXT.equals(pageType) && !PAGE_DONE.equals(pageType) && pendingActions != null) {
            List<? extends Map<String, String>> rest = pendingActions;
            pendingActions = null;
            handleActions(pendingPageId, rest);
            return;
        }
        ModernOnboardingConfig.Page page = getCurrentPage();
        // Whatever the step, the page on screen is marked viewed before moving on.
        if (page != null) ModernOnboardingManager.getInstance().viewedPage(this, page.getId());
        // NEXT on the last page ends onboarding like DONE. With three pages at pageIndex 2,
        // pageIndex + 1 is not below 3.
        if (PAGE_NEXT.equals(pageType) && pageIndex + 1 < pages.size()) {
            showPage(pageIndex + 1);
        } else if (PAGE_NEXT.equals(pageType) || PAGE_DONE.equals(pageType)) {
            finishOnboarding();
        }
    }

    private void finishOnboarding() {
        // Marking comes before the finishing check, so a late second call still marks the pages
        // but opens nothing.
        ModernOnboardingManager.getInstance().markAllAsViewed(this);
        if (isFinishing()) return;
        // the app's launch activity is its home screen
        Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent, the screen just closes.
        if (home != null) {
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
        }
        finish();
    }

    private void askForPush() {
        // Only Android 13 and later need POST_NOTIFICATIONS. On older versions, or once it is
        // granted, registration starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // A silent link gets no prompt and is handled as a decline.
            if (isPermissionSilent) {
                pushDeclined();
            } else {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PUSH_PERMISSION_REQUEST);
            }
            return;
        }
        registerForPush();
    }

    private void registerForPush() {
        DLog.v(TAG, "Registering for pushes from page " + pendingPageId);
        BetterC2DMManager.init(this);
        Ref.BooleanRef showPushRegistration = new Ref.BooleanRef();
        showPushRegistration.element = true;
        // This method takes no page step and tells ycResolverStateListener nothing. The
        // registration's outcome goes only to the listener handed to optIn.
        BetterC2DMManager.optIn(true, new ModernOnboardingActivityRegistrationListener(showPushRegistration, this));
    }

    private void pushDeclined() {
        BetterC2DMManager.init(this);
        BetterC2DMManager.optIn(false, null);
        // The page step is taken before a waiting link hears of the failure.
        if (goToNextPage) onClick(pageOnReturn);
        if (ycResolverStateListener != null) ycResolverStateListener.onFailure();
    }

    /**
     * Asks for the location permissions; unless silent, a dialog first tells what they are for
     * (when the rationale is on), and declining it takes the page step.
     */
    public void addLocationPermissionPopUp(final List<String> permissions, final int requestCode, final String pageOnReturn) {
        this.pageOnReturn = pageOnReturn;
        final String[] asked = permissions.toArray(new String[0]);
        // A silent link, or a disabled rationale, goes straight to the system prompt.
        if (isPermissionSilent || !isAndroidRationalEnabled) {
            requestPermissions(asked, requestCode);
            return;
        }
        // The dialog is also kept in Config.locationPopup. It is cleared when the user picks Not
        // now or when the permission result arrives.
        Config.locationPopup = new AlertDialog.Builder(this)
                .setTitle(R.string.onboarding_location_title)
                .setMessage(R.string.onboarding_location_message)
                .setPositiveButton(R.string.onboarding_location_allow, (dialog, which) -> requestPermissions(asked, requestCode))
                .setNegativeButton(R.string.onboarding_location_not_now, (dialog, which) -> {
                    Config.locationPopup = null;
                    // Not now is handled like a denied permission: the step is taken and a waiting
                    // link hears failure, without the system prompt ever showing.
                    if (goToNextPage) onClick(pageOnReturn);
                    if (ycResolverStateListener != null) ycResolverStateListener.onFailure();
                })
                .create();
        Config.locationPopup.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        // Any one grant counts, so coarse location granted with fine denied still counts as
        // granted. An empty result, as from a cancelled request, counts as denied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) granted = true;
        }
        if (requestCode == PUSH_PERMISSION_REQUEST) {
            if (granted) registerForPush();
            else pushDeclined();
        } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
            Config.locationPopup = null;
            locationEnabled = granted;
            // Geofencing starts only after a grant.
            if (granted) GeofenceManager.init(getApplication(), true);
            // As for pushes, the page step comes before the link's listener is told.
            if (goToNextPage) onClick(pageOnReturn);
            if (ycResolverStateListener != null) {
                if (granted) ycResolverStateListener.onSuccess();
                else ycResolverStateListener.onFailure();
            }
        }
    }
}
