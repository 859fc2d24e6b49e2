package com.belravel.common.android.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import rx.Observable;

/**
 * Fetches the app's ad feeds from the ad server the app names with init: the inline ads of a
 * screen, the pre-roll config and a game's watermark ad. With no ad server, or when a feed cannot
 * be had, the observables complete without an item.
 */
public class AdService {
    private static String adServerUrl;

    public static void init(String serverUrl) {
        adServerUrl = serverUrl;
    }

    private static Observable<Node> feed(String path, String major, String minor) {
        return Observable.defer(() -> {
            if (TextUtils.isEmpty(adServerUrl)) return Observable.<Node>empty();
            Uri.Builder url = Uri.parse(adServerUrl + path).buildUpon();
            if (major != null) url.appendQueryParameter("resourceMajor", major);
            if (minor != null) url.appendQueryParameter("resourceMinor", minor);
            Connection connection = ConnectionFactory.getConnection(url.build().toString(),
                    ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
            if (!connection.successfulResponse()) return Observable.<Node>empty();
            return Observable.just(NodeFactory.nodeFromBytes(connection.data));
        });
    }

    public static Observable<AdsData.InlineAds> getInlineAdsObservable(String major, String minor) {
        return feed("/Ads/Inline", major, minor).map(AdsData.InlineAds::new);
    }

    public static Observable<PrerollConfig> getPrerollConfigObservable() {
        return feed("/Ads/Preroll", null, null).map(PrerollConfig::new);
    }

    public static Observable<AdsData.Ad> getGameWatermarkAdObservable(String major, String minor) {
        return feed("/Ads/Watermark", major, minor)
                .filter(node -> node.hasChildWithName("Ad"))
                .map(node -> new AdsData.Ad(node.getChildWithName("Ad")));
    }
}
