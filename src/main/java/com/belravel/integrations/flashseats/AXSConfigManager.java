/*
 * Keeps the list of AXS client configurations for the app. init restores the last saved list from
 * shared preferences, keeps the given credentials as a fallback, and starts a background fetch of
 * the list from baseUrl plus path. When the fetch succeeds, each entry flagged as default becomes
 * the default and is passed to AXSIntegration setup, and the new list replaces the cached one in
 * memory and in preferences. getConfigForID answers from the cached list when it can and otherwise
 * fetches again. All of this lives in the shared static INSTANCE, and getConfigForID reads the
 * config, baseUrl and path that init sets.
 */
package com.belravel.integrations.flashseats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.integrations.flashseats.data.AXSConfiguration;
import com.belravel.integrations.flashseats.data.AXSConfigurations;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AXSConfigManager {
    /**
     * The whole list is stored as one JSON string under this preferences file and key.
     */
    private static final String PREFS_AXS_CONFIG_FILE = "PREF AXS CONFIG FILE";
    private static final String KEY_AXS_CONFIG = "KEY AXS CONFIG";
    private static final String TAG = AXSConfigManager.class.getSimpleName();
    /**
     * The single shared instance; getInstance creates it and init fills it.
     */
    private static AXSConfigManager INSTANCE;

    private String baseUrl;
    private String path;
    private AXSConfigurations config;
    /**
     * Stays null until a fetched list contains an entry flagged as default, and is never cleared
     * afterwards.
     */
    private AXSConfiguration defaultConfiguration;
    /**
     * Built only from init's credentials, so its id is null and every other value comes from the
     * getters' defaults.
     */
    private AXSConfiguration fallbackConfiguration;

    public static void init(Context context, String baseUrl, String path,
                            String defaultClientId, String defaultClientSecret,
                            String defaultLoginClientId){
        INSTANCE = getInstance();
        INSTANCE.baseUrl = baseUrl;
        INSTANCE.path = path;
        INSTANCE.config = getConfigurations(context);
        INSTANCE.fallbackConfiguration = new AXSConfiguration(defaultClientId, defaultClientSecret, defaultLoginClientId);
        // retry(3) resubscribes up to three more times when the request throws. A non-2xx response
        // is different: the callable returns null, which RxJava 1 delivers to onNext as a value,
        // so it is not retried. The request runs on the io scheduler and results arrive on the
        // main thread.
        getAXSConfigObservable(baseUrl, path).retry(3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AXSConfigurations>() {

                    @Override
                    public void onCompleted() {
                        // we don't have to deal with this
                    }

                    // Reached only when every attempt has failed; the restored cache and the
                    // fallback stay in use.
                    @Override
                    public void onError(Throwable e) {
                        // Backend will have to set up the configs. Otherwise, the server is down
                        DLog.v(TAG, "BACKEND NEEDS TO SET UP CONFIGS OR SERVER IS DOWN!!!");
                    }

                    @Override
                    public void onNext(AXSConfigurations configurations) {
                        if(configurations != null) {
                            // The loop does not stop at the first match: each flagged entry runs
                            // setupAXS, and the last one stays as defaultConfiguration.
                            for (AXSConfiguration config : configurations.getConfigurations()) {
                                if (config.isDefault()) {
                                    INSTANCE.defaultConfiguration = config;
                                    AXSIntegration.INSTANCE.setupAXS(context, config);
                                }
                            }
                            updateConfigurations(context, configurations);
                        }
                    }
                });

    }

    /**
     * Builds a deferred, blocking GET that runs again on each subscription. A successful response
     * body is parsed into the list; any other status yields null.
     */
    private static Observable<AXSConfigurations> getAXSConfigObservable(String baseUrl, String path) {
        return Observable.fromCallable(new Callable<AXSConfigurations>() {
            @Override
            public AXSConfigurations call() throws Exception {
                OkHttpClient okHttpClient = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                String url = ConnectionFactory.addQueryParameters(baseUrl + path, ConnectionFactory.DEFAULT_PARAMETERS);
                Request request = new Request.Builder().url(url).build();
                Response response = okHttpClient.newCall(request).execute();
                try {
                    if(response.isSuccessful()) {
                        return gson.fromJson(response.body().charStream(), AXSConfigurations.class);
                    }
                } finally {
                    // Closing in finally releases the connection even when parsing throws.
                    response.close();
                }

                return null;
            }
        });
    }

    /**
     * Double-checked locking, so two first callers do not build two instances.
     */
    public static AXSConfigManager getInstance() {
        if(INSTANCE == null) {
            synchronized (AXSConfigManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new AXSConfigManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Swaps the in-memory list and saves it as JSON; apply writes to disk asynchronously.
     */
    private static void updateConfigurations(Context context, AXSConfigurations config) {
        INSTANCE.config = config;
        context.getSharedPreferences(PREFS_AXS_CONFIG_FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_AXS_CONFIG, new Gson().toJson(config)).apply();
    }

    /**
     * With nothing saved yet, this returns an empty list so that later lookups can iterate without
     * a null check.
     */
    private static AXSConfigurations getConfigurations(Context context) {
        String configString = context.getSharedPreferences(PREFS_AXS_CONFIG_FILE, Context.MODE_PRIVATE)
                .getString(KEY_AXS_CONFIG, null);
        if(configString != null) {
            AXSConfigurations configurations = new Gson().fromJson(configString, AXSConfigurations.class);
            if(!configurations.getConfigurations().isEmpty()) {
                Log.d(TAG, "getConfigurations() called [" + configurations.getConfigurations().get(0).
                        getId() + "]");
            }
            return configurations;
        } else {
            return new AXSConfigurations();
        }

    }


    /**
     * All the work happens on subscription, on the subscriber's thread, and the fetch blocks that
     * thread. For example, id "abc" matches a cached "ABC" and returns with no request. A null or
     * empty id returns the known default. Any other case fetches the list again.
     */
    public Observable<AXSConfiguration> getConfigForID(Context context, String id) {

        return Observable.fromCallable(() -> {

            AXSConfiguration configuration = null;
            // if it's in the cached configurations, return it
            if(!TextUtils.isEmpty(id)) {
                for (AXSConfiguration axsConfig : INSTANCE.config.getConfigurations()) {
                    if (axsConfig.getId().equalsIgnoreCase(id)) {
                        configuration = axsConfig;
                        break;
                    }
                }

                if(configuration != null) {
                    return configuration;
                }
            } else if(INSTANCE.defaultConfiguration != null) {
                // With an empty id the known default wins.
                return INSTANCE.defaultConfiguration;
            }

            // Otherwise the list is fetched again and saved.
            OkHttpClient okHttpClient = OkConnectionFactory.getCachedClient();
            Gson gson = new Gson();
            // Uses the same URL and parameters as the fetch started by init.
            String url = ConnectionFactory.addQueryParameters(INSTANCE.baseUrl + INSTANCE.path, ConnectionFactory.DEFAULT_PARAMETERS);
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            try {

                AXSConfigurations configurations;
                // A non-2xx status skips the lookup and ends at the fallback return below.
                if(response.isSuccessful()) {
                    configurations = gson.fromJson(response.body().charStream(), AXSConfigurations.class);

                    if(configurations != null) {
                        // The loop does not break, so the last entry with a matching id wins. The
                        // default is updated from every flagged entry.
                        for (AXSConfiguration dgoConfig : configurations.getConfigurations()) {
                            if (dgoConfig.isDefault()) {
                                INSTANCE.defaultConfiguration = dgoConfig;
                            }
                            if (!TextUtils.isEmpty(id) && dgoConfig.getId().equalsIgnoreCase(id)) {
                                configuration = dgoConfig;
                            }
                        }
                        updateConfigurations(context, configurations);

                        // After a successful fetch, the entry with the id is returned; without one,
                        // the flagged default if one exists, else the fallback.
                        if(configuration == null) {
                            // If the new list has no flagged entry, this can still be a default
                            // kept from an earlier fetch.
                            if(INSTANCE.defaultConfiguration != null) {
                                // return the default
                                return INSTANCE.defaultConfiguration;
                            }
                        } else {
                            return configuration;
                        }
                    } else {
                        // The body parsed to null, so no list is saved.
                        return INSTANCE.fallbackConfiguration;
                    }
                }
            } finally {
                response.close();
            }

            // Reached when the status is not successful, or when no entry matches and no default
            // is known.
            return INSTANCE.fallbackConfiguration;
        });

    }
}
