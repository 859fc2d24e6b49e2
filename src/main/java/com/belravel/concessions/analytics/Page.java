package com.belravel.concessions.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics page: its type, a minor key (the vendor, order, processor ... the page shows) and
 * the parameters reported with it. Ads are requested for the same type and minor key.
 */
public abstract class Page implements java.io.Serializable {

    public enum PageType {
        VENDORS, MENU, SCAN_ITEMS, AUTHENTICATION, ORDER_FEEDBACK, SELECT_PAYMENT_METHOD,
        MANAGE_PAYMENT_METHODS, PAST_ORDERS, CHECKOUT, ADD_PAYMENT_METHOD, WEB, ITEM_IMAGE, PROFILE
    }

    private final PageType mPageType;
    private final String mMinor;
    protected final Map<String, String> mParameters = new LinkedHashMap<>();

    protected Page(PageType pageType, String minor) {
        mPageType = pageType;
        mMinor = minor == null ? "" : minor;
    }

    public PageType getPageType() {
        return mPageType;
    }

    public String getMinor() {
        return mMinor;
    }

    public Map<String, String> getParameters() {
        return mParameters;
    }
}
