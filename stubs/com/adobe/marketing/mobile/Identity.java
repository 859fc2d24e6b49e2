/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's Identity extension
 * (com.adobe.marketing.mobile.Identity), which no registry serves. It keeps a visitor id for the
 * app's process and hands out the URL variables that carry it to web pages, the way the
 * extension's getUrlVariables does; no Adobe server is called.
 */
package com.adobe.marketing.mobile;

import java.util.UUID;

public final class Identity {
    private static String experienceCloudId;

    private Identity() {
    }

    private static synchronized String ecid() {
        if (experienceCloudId == null) {
            experienceCloudId = UUID.randomUUID().toString().replace("-", "");
        }
        return experienceCloudId;
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback != null) callback.call(ecid());
    }

    /** The "adobe_mc" query variable: the visitor id and the time, in seconds. */
    public static void getUrlVariables(AdobeCallback<String> callback) {
        if (callback == null) return;
        long ts = System.currentTimeMillis() / 1000;
        callback.call("adobe_mc=MCMID%3D" + ecid() + "%7CTS%3D" + ts);
    }

    /** The URL with the "adobe_mc" visitor variable appended to its query. */
    public static void appendVisitorInfoForURL(String url, AdobeCallback<String> callback) {
        if (callback == null) return;
        getUrlVariables(vars -> callback.call(url == null ? null : url + (url.contains("?") ? "&" : "?") + vars));
    }
}
