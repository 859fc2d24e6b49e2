package com.belravel.nba.mobile.home.recycler;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter;

import java.util.Map;

/**
 * State the card holders keep per adapter position across rebinds, owned by the adapter so it
 * lives as long as the list: built web views and their HTML, chosen teams, typed codes, expanded
 * or collapsed cards, loaded profile images, carousel pagers and their scroll positions.
 */
public interface ViewHolderCacheProvider {
    Map<Integer, WebView> getWebViewMap();

    Map<Integer, String> getHtmlDataMap();

    Map<Integer, Integer> getF22teamSelectionCache();

    Map<Integer, String> getH51LoyaltyReferralCache();

    Map<Integer, Bitmap> getH15ProfileImageCache();

    Map<Integer, String> getH22LoyaltyVoucherCache();

    Map<Integer, Boolean> getH26NPointHistoryExpandedCache();

    Map<Integer, Boolean> getCardCollapseStateCache();

    Map<Integer, Map<String, String>> getH16SSOFormCache();

    Map<Integer, Integer> getViewPagerScrollPositionMap();

    Map<Integer, CustomViewPagerAdapter> getViewPagerAdapterMap();
}
