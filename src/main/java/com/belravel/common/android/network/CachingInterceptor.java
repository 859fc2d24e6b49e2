package com.belravel.common.android.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the responses of the hosts named in the network config in the offline cache, and answers
 * from that cache when the network cannot be reached.
 */
public class CachingInterceptor implements Interceptor {
    private final NetworkConfigStorageHelper storageHelper;
    private final Cache offlineCache;
    private final boolean large;

    public CachingInterceptor(NetworkConfigStorageHelper storageHelper, Cache offlineCache, boolean large) {
        this.storageHelper = storageHelper;
        this.offlineCache = offlineCache;
        this.large = large;
    }

    private boolean cachedHost(HttpUrl url) {
        return storageHelper != null && storageHelper.getNetworkConfig().getHosts().contains(url.host());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        boolean cacheable = offlineCache != null && "GET".equals(request.method()) && cachedHost(url);
        try {
            Response response = chain.proceed(request);
            if (cacheable && response.isSuccessful()) {
                // put buffers the body without consuming it, so the response can still be read
                offlineCache.put(response, url, large);
            }
            return response;
        } catch (IOException e) {
            if (cacheable) {
                Response cached = offlineCache.get(url, request, large);
                if (cached != null) return cached;
            }
            throw e;
        }
    }
}
