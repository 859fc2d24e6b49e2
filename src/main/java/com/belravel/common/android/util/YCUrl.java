package com.belravel.common.android.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A link of the form yc://feature/KEY?params or yc://action/KEY?params (or any web URL). The
 * authority tells a feature from an action, the first path segment is the KEY, and query
 * parameters that are missing read as "".
 */
public class YCUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String SCHEME = "yc";

    private final String urlString;
    private transient Uri uri;

    public YCUrl() {
        this("");
    }

    public YCUrl(String url) {
        this.urlString = url == null ? "" : url.trim();
    }

    public YCUrl(Uri uri) {
        this(uri == null ? "" : uri.toString());
    }

    private Uri uri() {
        if (uri == null) uri = Uri.parse(urlString);
        return uri;
    }

    public String toStringUrl() {
        return urlString;
    }

    @Override
    public String toString() {
        return urlString;
    }

    public Uri buildUpon() {
        return uri();
    }

    public String getScheme() {
        String scheme = uri().getScheme();
        return scheme == null ? "" : scheme;
    }

    public boolean isYCLink() {
        return SCHEME.equalsIgnoreCase(getScheme());
    }

    /** "feature" or "action" for yc links, the host for web links, "" when there is none. */
    public String getAuthority() {
        String authority = uri().getAuthority();
        return authority == null ? "" : authority;
    }

    public String getFirstPathSegment() {
        List<String> segments = uri().isHierarchical() ? uri().getPathSegments() : null;
        if (segments == null || segments.isEmpty()) return "";
        return segments.get(0);
    }

    /** The feature or action KEY of the link. */
    public String getBelraVelId() {
        return getFirstPathSegment();
    }

    public String getQuery() {
        String query = uri().getQuery();
        return query == null ? "" : query;
    }

    /** The raw query string, as it should be passed on to a server request. */
    public String getRequestQueryString() {
        String query = uri().getEncodedQuery();
        return query == null ? "" : query;
    }

    public boolean hasQueryParameter(String key) {
        if (!uri().isHierarchical()) return false;
        return uri().getQueryParameterNames().contains(key);
    }

    public String getQueryParameter(String key) {
        if (!uri().isHierarchical()) return "";
        String value = uri().getQueryParameter(key);
        return value == null ? "" : value;
    }

    public String getQueryParameterIgnoreCase(String key) {
        if (!uri().isHierarchical()) return "";
        Set<String> names = uri().getQueryParameterNames();
        for (String name : names) {
            if (name.toLowerCase(Locale.US).equals(key.toLowerCase(Locale.US))) {
                return getQueryParameter(name);
            }
        }
        return "";
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(urlString);
    }
}
