/*
 * Holds one analytics event as final strings plus its creation time; only duration may change
 * later, which AnalyticsManager sets when a timed view ends.
 */
package com.belravel.common.android.analytics;

/**
 * One analytics event: what happened (type major / minor) to which resource (resource major /
 * minor), for which team, and when.
 */
public class AnalyticsAction {
    /**
     * The manager stores a type's name, through toString, as typeMajor, so renaming a constant
     * changes the recorded value.
     */
    public enum ActionType {
        EVENT, PAGE_VIEW, SCREEN_VIEW, YCURL_LAUNCH, CARD_CLICK, CARD_ON_SCREEN, CARD_OFF_SCREEN,
        CARD_VIEW_CLICK, CARD_VIEW_ON_SCREEN, CARD_VIEW_OFF_SCREEN, CARD_ICON_IMPRESSION,
        GAME_SPONSOR_IMPRESSION, INLINE_AD_ON_SCREEN, INLINE_AD_OFF_SCREEN, MEDIA_ITEM_CLICK,
        PUSH_CLICK, PUSH_VIEW, PUSH_OPENED_APP, GEOFENCE_NOTIFICATION_CLICK, GEOFENCE_NOTIFICATION_VIEW,
        GEOFENCE_NOTIFICATION_OPENED_APP, FULL_PAGE_AD_VIEW, PLAYER_FAVORITE, TOP_CATEGORIES,
        AD_PREROLL_ABORT, LIVE_ANGLE, LIVE_MEDIA, MENU, ORDER_DETAIL, ORDER_FEEDBACK, SCAN_ITEMS, VENDORS,
        WATCH_REPLAY, VOD_BEGIN, VOD_25, VOD_50, VOD_75, VOD_100,
        PRIVACY_CATEGORY_ALLOWED, PRIVACY_CATEGORY_DENIED, PRIVACY_CATEGORY_NOT_COLLECTED,
        PRIVACY_FEATURE_ALLOWED, PRIVACY_FEATURE_DENIED, PRIVACY_FEATURE_NOT_COLLECTED
    }

    public final String typeMajor;
    public final String typeMinor;
    public final String resourceMajor;
    public final String resourceMinor;
    public final String teamId;
    /**
     * Taken when the object is built, so for a timed view it marks when the view started.
     */
    public final long timestamp;
    public long duration;

    public AnalyticsAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor, String teamId) {
        this.typeMajor = typeMajor;
        this.typeMinor = typeMinor;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        this.teamId = teamId;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Joins the five string fields with "|", and a null field prints as "null", e.g.
        // "PAGE_VIEW|null|Home|null|null". Duration and timestamp are left out.
        return typeMajor + "|" + typeMinor + "|" + resourceMajor + "|" + resourceMinor + "|" + teamId;
    }
}
