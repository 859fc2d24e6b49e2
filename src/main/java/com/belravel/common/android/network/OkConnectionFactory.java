package com.belravel.common.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.bus.events.ForceRefreshNavMenuEvent;
import com.belravel.common.android.bus.events.YCForceRefreshHomeIndex;
import com.belravel.common.android.bus.events.YinzNetworkStatusUpdate;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;

import java.io.IOException;
import java.net.CookiePolicy;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Network client config. Available configuration:
 * 1. A shared {@link OkHttpClient} instance
 * 2. An internal {@link okhttp3.Cache} (set via {@link #setInternalCache(okhttp3.Cache)}
 * 3. An external {@link okhttp3.Cache} (set via {@link #setExternalCache(okhttp3.Cache)}
 * 4. A custom {@link Cache} to be used for the offline cache. (set via {@link #setOfflineCache(Cache)}
 * 5. A {@link Picasso} singleton using the external cache client (configured with {@link #configurePicasso(Context)}
 */
public class OkConnectionFactory {

    private static final String TAG = OkConnectionFactory.class.getSimpleName();

    public static final int CUSTOM_ERROR_CODE = 800;

    /**
     * Volatile so that the double-checked locking in the getters hands other threads a fully built
     * client, not a partly constructed one.
     */
    private static volatile OkHttpClient sInstance;
    private static volatile OkHttpClient sInternalCacheInstance;
    private static volatile OkHttpClient sLargeCacheInstance;
    private static okhttp3.Cache internalCache;
    private static okhttp3.Cache externalCache;
    private static Cache offlineCache;
    private static Context appContext;
    private static boolean enableCachingRules;
    private static NetworkConfigStorageHelper storageHelper;
    private static String networkConfigUrl;

    /**
     * Builds the shared uncached client once. It accepts all cookies and follows redirects,
     * including between http and https.
     */
    private static OkHttpClient getOkHttpClient() {
        if(sInstance == null) {
            synchronized (OkConnectionFactory.class) {
                if(sInstance == null) {
                    sInstance = new OkHttpClient.Builder()
                            .cookieJar(new YCCookieJar(null, CookiePolicy.ACCEPT_ALL))
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .build();
                }
            }
        }

        return sInstance;
    }

    /**
     * Configure the OkConnectionFactory. This includes the network check, the network config download and configuring the Picasso singleton
     * @param fetchConfig true if we should make a call to the network config endpoint during initialization and enable the caching rules
     */
    public static void init(Context context, String networkConfigUrl, final boolean fetchConfig) {
        // Checked before any field is stored, so a rejected call leaves the factory unchanged.
        if(TextUtils.isEmpty(networkConfigUrl)) {
            throw new IllegalArgumentException("networkConfigUrl cannot be null!");
        }
        OkConnectionFactory.networkConfigUrl = networkConfigUrl;
        // appContext must be set before setUpNetworkCheck, which does nothing while it is null.
        appContext = context;
        setUpNetworkCheck();
        enableCachingRules = fetchConfig;
        storageHelper = SharedPreferenceStorageHelper.getInstance(context);

        if(fetchConfig) {
            setupNetworkConfig();
        }

        // Picasso is bound to whatever getLargeCachedClient returns when it is configured, and a
        // later call cannot replace the singleton. With a config fetch, it is configured once the
        // download event has set up the caches.
        if(!fetchConfig) {
            configurePicasso(context);
        }

        // Every init call registers another listener. Caches are configured only after a non-empty
        // config download, because fetchNetworkConfig returns "" on any failure.
        RxBus.getNamedInstance("NETWORK_BUS").register(NetworkConfigDownloadedEvent.class, new Action1<NetworkConfigDownloadedEvent>() {
            @Override
            public void call(NetworkConfigDownloadedEvent downloadedEvent) {
                if(!TextUtils.isEmpty(downloadedEvent.newConfig) && fetchConfig) {
                    CacheUtils.configureExternalCache(context);
                    CacheUtils.configureInternalCache(context);
                    CacheUtils.configureOfflineCache(context);
                }
                if(fetchConfig) {
                    configurePicasso(context);
                }
            }
        });
    }

    /**
     * Configure the OkConnectionFactory. This will configure the factory with the given storage helper, caches and offline Cache.
     * It also configures Picasso if a Context is given (the context can be null)
     */
    public static void init(Context context, NetworkConfigStorageHelper storageHelper, final okhttp3.Cache externalCache, final okhttp3.Cache internalCache, final Cache offCache) {
        // The fetch reads the networkConfigUrl stored by the other init overload; this overload
        // leaves it and appContext unchanged.
        setupNetworkConfig();
        OkConnectionFactory.storageHelper = storageHelper;

        if(context != null) {
            configurePicasso(context);
        }

        RxBus.getNamedInstance("NETWORK_BUS").register(NetworkConfigDownloadedEvent.class, new Action1<NetworkConfigDownloadedEvent>() {
            @Override
            public void call(NetworkConfigDownloadedEvent networkConfigDownloadedEvent) {
                // Until a non-empty config arrives, no cache is set here, so the client getters
                // return the uncached client.
                if(!TextUtils.isEmpty(networkConfigDownloadedEvent.newConfig)) {
                    setExternalCache(externalCache);
                    setInternalCache(internalCache);
                    setOfflineCache(offCache);
                }
            }
        });
    }

    /**
     * Configures the internal cache
     * @param cache The configured internal cache
     */
    static void setInternalCache(okhttp3.Cache cache) {
        // Only takes effect if getCachedClient has not built its client yet. A built client keeps
        // the cache it was created with.
        internalCache = cache;
        if (internalCache != null) {
            DLog.v(TAG, "Setting internal cache at: " + internalCache.directory() + " max size(bytes):" + internalCache.maxSize());
        }
    }

    /**
     * Configures the external cache
     * @param cache The configured external cache
     */
    static void setExternalCache(okhttp3.Cache cache) {
        // Same rule as the internal cache: getLargeCachedClient builds its client once, with
        // whatever cache is set at that moment.
        externalCache = cache;
        if (externalCache != null)
            DLog.v(TAG, "Setting external cache at: " + externalCache.directory() + " max size(bytes):" + externalCache.maxSize());
    }

    /**
     * Sets a new offline cache and initializes it. On initialization failure no offline cache is used.
     * @param cache The offline cache to used.
     */
    static void setOfflineCache(Cache cache) {
        offlineCache = cache;
        if (offlineCache != null) {
            DLog.v(TAG, "Setting offline cache at: " + offlineCache.getDirectory() + " max size(bytes):" + offlineCache.getMaxSize());
            try {
                offlineCache.initialize();
            } catch (IOException e) {
                DLog.e(TAG, "Error initializing offline cache:" + e.getMessage());
                // After a failed initialize no offline cache is kept, so interceptors built
                // afterwards get null.
                offlineCache = null;
            }
        }
    }

    /**
     * @return the internal-cache enabled instance of OkHTTPClient, or the uncached one if no internal cache is set
     */
    public static OkHttpClient getCachedClient() {
        // The fallback is not memoized, so once a cache is set the next call builds the cached
        // client.
        if(internalCache == null) {
            DLog.w(TAG, "Internal cache not set! Returning uncached OkHttpClient");
            return getOkHttpClient();
        }

        if(sInternalCacheInstance == null) {
            synchronized (OkConnectionFactory.class) {
                if(sInternalCacheInstance == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cookieJar(new YCCookieJar(null, CookiePolicy.ACCEPT_ALL))
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .cache(internalCache);

                    // Decided once, at build time. If the config has no hosts at that moment, this
                    // client never gets the interceptor.
                    if(enableCacheInterceptor()) {
                        builder.addInterceptor(new CachingInterceptor(storageHelper, offlineCache, false));
                    }

                    sInternalCacheInstance = builder.build();
                }
            }
        }

        return sInternalCacheInstance;
    }

    private static boolean enableCacheInterceptor() {
        // All three are required: init with fetchConfig true, a storage helper, and at least one
        // host in the stored config.
        return enableCachingRules && storageHelper != null && !storageHelper.getNetworkConfig().getHosts().isEmpty();
    }

    public static OkHttpClient getLargeCachedClient() {
        if(externalCache == null) {
            DLog.w(TAG, "External cache not set! Returning uncached OkHttpClient");
            return getOkHttpClient();
        }

        if(sLargeCacheInstance == null) {
            synchronized (OkConnectionFactory.class) {
                if(sLargeCacheInstance == null) {
                    // No cookie jar is set, so OkHttp's default applies and this client neither
                    // sends nor stores cookies.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .cache(externalCache);
                    if(enableCacheInterceptor()) {
                        builder.addInterceptor(new CachingInterceptor(storageHelper, offlineCache, true));
                    }
                    sLargeCacheInstance = builder.build();
                }
            }
        }

        return sLargeCacheInstance;
    }

    private static void configurePicasso(Context context) {
        // Set the global singleton Picasso instance to use the large cached client.
        try {
            // If the singleton is already set, this instance is discarded.
            Picasso picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(getLargeCachedClient())).build();
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            //The singleton has already been set; log the event.
            Log.w(TAG, "Attempting to set Picasso singleton multiple times");
        }
    }

    public static Picasso getUncachedPicasso(Context context) {
        // A new instance on each call, with Picasso's default downloader rather than any client
        // from this factory.
        return new Picasso.Builder(context).build();
    }

    /**
     * Reports online (false) when init has not stored a context or no ConnectivityManager is
     * available.
     */
    public static boolean isOffline() {
        if(appContext != null){
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return (networkInfo == null || !networkInfo.isConnected());
            }
        }
        return false;
    }

    public static void setUpNetworkCheck() {
        if(appContext != null){
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each call registers a new callback, which is never unregistered. Callbacks run on a
            // ConnectivityManager thread, not necessarily the main thread.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    RxBus.getInstance().post(new YinzNetworkStatusUpdate(true));
                    RxBus.getInstance().post(new YCForceRefreshHomeIndex());
                    RxBus.getInstance().post(new ForceRefreshNavMenuEvent());

                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Offline status is posted only when caching rules are active; online status
                    // is always posted.
                    if(enableCacheInterceptor()) {
                        RxBus.getInstance().post(new YinzNetworkStatusUpdate(false));
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }
            });
        }
    }

    private static void setupNetworkConfig() {
        // Fetched on an io thread; the result is posted to NETWORK_BUS on the main thread. Errors
        // are only logged.
        fetchNetworkConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> RxBus.getNamedInstance("NETWORK_BUS").post(new NetworkConfigDownloadedEvent(s))
                , e -> DLog.w(TAG, "Error downloading network config"));
    }

    private static Observable<String> fetchNetworkConfig() {
        return Observable.fromCallable(() -> {
            OkHttpClient client = OkConnectionFactory.getOkHttpClient();
            String url = ConnectionFactory.addQueryParameters(networkConfigUrl, ConnectionFactory.DEFAULT_PARAMETERS);
            Request request = new Request.Builder()
                    .url(url)
                    .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                    .build();

            // The body is read inside try-with-resources, before the response is closed.
            try (Response response = client.newCall(request).execute()){
                if(response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
            } catch (Exception e){
                DLog.e(TAG, "Could not fetch network config");
            }

            // "" covers non-2xx, a missing body and any exception. Listeners treat it as "no
            // config".
            return "";
        });
    }
}
