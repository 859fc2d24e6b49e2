package com.belravel.common.android.network;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * An OkHttp cookie jar kept in a java.net.CookieManager with the given store and policy.
 */
public class YCCookieJar implements CookieJar {
    private final CookieManager manager;

    public YCCookieJar(CookieStore store, CookiePolicy policy) {
        manager = new CookieManager(store, policy);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        URI uri = url.uri();
        for (Cookie cookie : cookies) {
            try {
                // the manager applies its policy, with the default domain and path a cookie lacks
                manager.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList(cookie.toString())));
            } catch (IOException | IllegalArgumentException ignored) {
                // a cookie that cannot be parsed is dropped
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        try {
            for (HttpCookie httpCookie : manager.getCookieStore().get(url.uri())) {
                if (httpCookie.hasExpired()) continue;
                Cookie cookie = Cookie.parse(url, httpCookie.getName() + "=" + httpCookie.getValue());
                if (cookie != null) result.add(cookie);
            }
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
        return result;
    }
}
