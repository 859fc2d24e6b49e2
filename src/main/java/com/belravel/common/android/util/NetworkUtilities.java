package com.belravel.common.android.util;

import android.net.Uri;

/** Small helpers for URLs met in web pages. */
public class NetworkUtilities {
    public static String getQueryParameterValue(java.net.URL url, String name) {
        return url == null ? "" : getQueryParameterValue(url.toString(), name);
    }

    /** The decoded value of the URL's query parameter, or "" when it has none. */
    public static String getQueryParameterValue(String url, String name) {
        if (url == null || name == null) return "";
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) return "";
            String value = uri.getQueryParameter(name);
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
