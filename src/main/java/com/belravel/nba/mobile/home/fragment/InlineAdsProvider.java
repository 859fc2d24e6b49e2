package com.belravel.nba.mobile.home.fragment;

/**
 * Fetches the inline ads of a screen and hands them to each registered consumer, now if they have
 * arrived and again whenever new ones do.
 */
public interface InlineAdsProvider {
    void registerInlineAdsConsumer(InlineAdConsumer consumer);

    void unregisterInlineAdsConsumer(InlineAdConsumer consumer);
}
