/*
 * Loads the modern onboarding config and publishes it as LiveData on the main thread. init runs
 * load on an IO thread, which requests the config and parses the JSON with Gson; setConfig then
 * drops pages whose ids are stored as viewed and posts the result with setValue. viewedPage and
 * markAllAsViewed add ids to a comma-joined list in shared preferences, so later loads leave those
 * pages out. getValue stays null until the first load finishes.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Process-wide holder of the modern onboarding config. init fetches it from the config server
 * (Config/ModernOnboarding, JSON) and posts it; the value stays null until it has loaded, and a
 * config that cannot be had loads as one without pages. Viewed page ids are kept in shared
 * preferences, so a page shows once.
 */
public class ModernOnboardingManager extends MutableLiveData<ModernOnboardingConfig> {

    private static final String TAG = "ModernOnboardingManager";
    private static final String SHARED_PREFS_NAME = "ModernOnboardingSharedPrefs";
    private static final String VIEWED_PAGES = "ModernOnboarding.VIEWED_PAGES";

    private static ModernOnboardingManager instance;

    /**
     * synchronized stops two threads from each creating a holder; init's callbacks always publish
     * through this one instance.
     */
    public static synchronized ModernOnboardingManager getInstance() {
        if (instance == null) {
            instance = new ModernOnboardingManager();
        }
        return instance;
    }

    public static void init(final Context context, final String configServerUrl) {
        // Only the application context is captured, because the callbacks may run after the
        // calling screen is gone.
        final Context appContext = context.getApplicationContext();
        // An exception thrown in load, such as a network failure, reaches the error callback,
        // which publishes an empty config, so observers get a value either way.
        Observable.fromCallable(() -> load(configServerUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> getInstance().setConfig(appContext, config),
                        error -> getInstance().setConfig(appContext, new ModernOnboardingConfig()));
    }

    private static ModernOnboardingConfig load(String configServerUrl) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("os", "Android");
        // app_version is sent only when the default parameters hold one.
        String appVersion = ConnectionFactory.DEFAULT_PARAMETERS.get("app_version");
        if (appVersion != null) parameters.put("app_version", appVersion);
        Connection connection = ConnectionFactory.getConnection(configServerUrl + "/Config/ModernOnboarding",
                ConnectionFactory.RequestMethod.GET, null, null, parameters, false, true);
        // A failed request, a status other than 200 (for example 304) or a missing body skips
        // parsing and returns an empty config.
        if (connection.dataValid && connection.code == 200 && connection.data != null) {
            try {
                ModernOnboardingConfig config = new Gson().fromJson(new String(connection.data, StandardCharsets.UTF_8), ModernOnboardingConfig.class);
                // Gson returns null for an empty body, which also falls through to the empty
                // config.
                if (config != null) return config;
            } catch (JsonParseException e) {
                DLog.v(TAG, "Onboarding config unreadable: " + e.getMessage());
            }
        }
        return new ModernOnboardingConfig();
    }

    private void setConfig(Context context, ModernOnboardingConfig config) {
        List<String> viewed = loadViewedPages(context);
        List<ModernOnboardingConfig.Page> toShow = new ArrayList<>();
        for (ModernOnboardingConfig.Page page : config.getPages()) {
            // A page with a null id is never found in the viewed list, because viewedPage does not
            // store null, so it is shown on every load.
            if (!viewed.contains(page.getId())) toShow.add(page);
        }
        config.setPagesToShow(toShow);
        // setValue must run on the main thread, which the observeOn in init ensures.
        setValue(config);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<String> loadViewedPages(Context context) {
        String viewed = getSharedPreferences(context).getString(VIEWED_PAGES, null);
        // A missing or empty value gives an empty list; for example, "p1,p2" gives [p1, p2]. The
        // copy into an ArrayList lets viewedPage add to it.
        return TextUtils.isEmpty(viewed) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(viewed.split(",")));
    }

    /** Marks the page as viewed; it will not show again. */
    public void viewedPage(Context context, String id) {
        List<String> viewed = loadViewedPages(context);
        // Null ids and ids already stored are skipped, so each id appears at most once.
        if (id == null || viewed.contains(id)) return;
        viewed.add(id);
        // apply updates the in-memory preferences at once, so the next call's reload already sees
        // this id and keeps it.
        getSharedPreferences(context).edit().putString(VIEWED_PAGES, TextUtils.join(",", viewed)).apply();
    }

    /** Marks every page of the loaded config as viewed: onboarding is done. */
    public void markAllAsViewed(Context context) {
        ModernOnboardingConfig config = getValue();
        // Before the config has loaded there are no pages to mark.
        if (config == null) return;
        for (ModernOnboardingConfig.Page page : config.getPages()) {
            viewedPage(context, page.getId());
        }
        // Clearing the pages to show makes hasOnBoardingPagesToShow false at once, but the value
        // is not posted again, so observers are not notified.
        config.setPagesToShow(new ArrayList<>());
    }
}
