package com.belravel.nba.mobile.rewards;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.RxBus;
import com.belravel.loyalty.events.LoyaltyReportServerAction;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.home.CardsListActivity;
import com.belravel.nba.rockets.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's earlier loyalty program: its landing page and user hub (card lists of the loyalty
 * feeds), the loyalty sign-in the web bridge hands over, and the app actions that earn points,
 * which go to the loyalty service as server actions on the loyalty bus while the user is signed in.
 */
public final class LegacyLoyaltyManager {

    /** Whether the legacy loyalty sign-in is kept when the web bridge signs the user in. */
    public static boolean YC_LOYALTY_ENABLED = true;

    public enum UserActionType {
        LIVE_MEDIA, LIVE_ANGLE, WATCH_REPLAY
    }

    /** One action that may earn points: its type, the content's title and its analytics detail. */
    public static class UserAction {
        public final UserActionType type;
        public final String title;
        public final String detail;

        public UserAction(UserActionType type, String title, String detail) {
            this.type = type;
            this.title = title;
            this.detail = detail;
        }
    }

    private static AuthTicketInfo authInfo;

    private LegacyLoyaltyManager() {
    }

    /** Keeps the loyalty sign-in until it expires. */
    public static synchronized void setAuthInfo(Context context, AuthTicketInfo auth) {
        authInfo = auth;
    }

    /** Reports the action to the loyalty service, when the user is signed in to loyalty. */
    public static void reportAction(Context context, UserAction action) {
        synchronized (LegacyLoyaltyManager.class) {
            if (authInfo == null || authInfo.isExpired() || action == null) return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(action.title)) params.put("title", action.title);
        if (!TextUtils.isEmpty(action.detail)) params.put("detail", action.detail);
        RxBus.getNamedInstance("LOYALTY_BUS").post(new LoyaltyReportServerAction(action.type.name(), params));
    }

    /** The loyalty landing page (LOYALTY_LAND); embedded pages open without their title bar. */
    public static Intent initLandingPage(Context context, boolean embedded) {
        Intent intent = new Intent(context, CardsListActivity.class);
        intent.putExtra(YinzActivity.EXTRA_PATH, context.getString(R.string.LOADING_PATH_LOYALTY_LANDING));
        intent.putExtra(YinzActivity.EXTRA_TITLE, context.getString(R.string.loyalty_landing_title));
        intent.putExtra(YinzActivity.EXTRA_FULL_SCREEN, embedded);
        return intent;
    }

    /**
     * The signed-in user's loyalty hub, on the promotion's page when one is given; low-level hubs
     * open without the bottom navigation.
     */
    public static Intent initUserHub(Context context, boolean embedded, boolean lowLevel, String promotionId) {
        Intent intent = new Intent(context, CardsListActivity.class);
        String path = context.getString(R.string.LOADING_PATH_LOYALTY_USER_HUB);
        if (!TextUtils.isEmpty(promotionId)) path = path + "?promotionId=" + promotionId;
        intent.putExtra(YinzActivity.EXTRA_PATH, path);
        intent.putExtra(YinzActivity.EXTRA_TITLE, context.getString(R.string.loyalty_landing_title));
        intent.putExtra(YinzActivity.EXTRA_FULL_SCREEN, embedded);
        intent.putExtra(YinzActivity.EXTRA_LOW_LEVEL_FEATURE, lowLevel);
        return intent;
    }
}
