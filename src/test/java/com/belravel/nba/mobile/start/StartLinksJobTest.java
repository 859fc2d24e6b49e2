package com.belravel.nba.mobile.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.web.WebActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.RocketsApplication;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command's path for a link of each part: the app boots from its Application and
 * launcher, the first start's onboarding is skipped, and each link opened from the home screen
 * shows its part's screen; the action links (top snackbar, document viewer, a request's
 * follow-up alert) do their job on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RocketsApplication.class, shadows = StandInUrls.class)
public class StartLinksJobTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        // before the Application reads its URL settings
        StandIn.start(new File("stubs/server/data").getAbsoluteFile());
    }

    @Test
    public void eachPartsLinkShowsItsScreenFromTheHomeScreen() throws Exception {
        Screens.settle(3000);
        Activity onboarding = Screens.start(3000);
        assertEquals(ModernOnboardingActivity.class, onboarding.getClass());
        Activity home = Screens.skipOnboarding(onboarding, 3000);
        assertEquals(NBAHomeActivity.class, home.getClass());
        BelravelAccountManager.setYCAccountFromWebBridge("fan-ticket", "3600", "fan", false); // signed in: the rewards need a loyalty ticket

        // each link, and the screen it shows with one of its texts
        Map<String, String> links = new LinkedHashMap<>();
        links.put("yc://feature/HOME", "com.belravel.nba.mobile.home.NBAHomeActivity: Rockets win in overtime");
        links.put("yc://feature/CARDS?path=/Card/Index&title=Latest", "com.belravel.nba.mobile.home.CardsListActivity: Rockets win in overtime");
        links.put("yc://feature/GT_GAME_CENTER?id=G1&position=0", "com.belravel.nba.mobile.gamestats.GameStatsTabActivity: Preview of G1");
        links.put("yc://feature/REWARD_LIST?title=Rewards", "com.belravel.loyalty.rewards.RewardsActivity: Team cap");
        links.put("yc://feature/NEWS?path=/Card/News&title=News", "com.belravel.nba.mobile.media.news.NewsActivity: Injury report before the road trip");
        links.put("yc://feature/CYNETOR_ORDERS", "com.cynetor.vnwebsdk.VNWebViewActivity: Order");
        links.put("yc://feature/ROVER_INBOX?title=Messages", "com.belravel.android.integrations.rover.RoverInboxActivityWrapper: No messages");
        links.put("yc://feature/AXS_MY_EVENTS", "com.belrelia.sdk.auth.integration.AXSSignInActivity: ");
        links.put("yc://feature/AXS_ACCOUNT", "com.belrelia.sdk.account.integration.AXSAccountActivity: Log in or sign up");
        links.put("yc://feature/DIGITAL_KEEPSAKES", "com.example.keepsakes.KeepsakesActivity: Snap a Photo");
        // the story's clip plays at its own pace under Robolectric, so which page shows by then varies
        links.put("yc://feature/STORIES?uuid=fadd7dce-fd98-477e-a512-3d1fa35c97e3", "verticalVideo.VerticalVideoActivityImpl: ");
        links.put("yc://feature/INJ?teamID=HOU", "com.belravel.nba.mobile.injury.InjuryActivity: J. Green G");
        links.put("yc://feature/CHEERLEADER_ROSTER", "com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity: Maya");
        links.put("yc://feature/FIGHT_SONG_URL", "com.belravel.nba.mobile.audio.FightSongActivity: Red Nation");
        links.put("yc://feature/EVENT_DETAIL?id=E7", "com.belravel.nba.mobile.calendar.RocketsEventDetailActivity: Rockets Fan Fest");
        links.put("yc://feature/FILTER_SCHEDULE", "com.belravel.nba.mobile.calendar.RocketsCalendarActivity: Winter Concert");
        links.put("yc://feature/LIVE_RADIO", "com.belravel.nba.mobile.radio.RadioActivity: Flagship");
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> link : links.entrySet()) {
            String text = link.getValue().substring(link.getValue().indexOf(": ") + 2);
            try {
                YCUrlResolver.get().resolveUrl(link.getKey(), home);
                Activity screen = Screens.follow(home, 2000);
                List<String> texts = Screens.texts(screen);
                shown.put(link.getKey(), screen.getClass().getName() + ": " + (text.isEmpty() || texts.contains(text) ? text : texts));
            } catch (Exception e) {
                // the next link is still opened from the home screen
                shown.put(link.getKey(), e.toString());
            }
        }
        assertEquals(links, shown);

        // the action links do their job on the home screen: a top snackbar shows in the screen's top container
        YCUrlResolver.get().resolveUrl("yc://action/TOAST?title=Gates%20open&position=TOP", home);
        Screens.settle(500);
        ViewGroup top = home.findViewById(R.id.snackbar_top_container);
        assertEquals("Gates open", ((TextView) top.findViewById(R.id.snackbar_text)).getText().toString());

        // a pdf opens in the web screen through a document viewer
        YCUrlResolver.get().resolveUrl("yc://feature/DOC_VIEWER?url=" + Uri.encode("https://docs.test/guide.pdf"), home);
        Intent doc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fdocs.test%2Fguide.pdf", doc.getStringExtra(YinzActivity.EXTRA_URL));

        // a request's follow-up alert (resolved off the main thread) shows its dialog
        String request = "{\"method\":\"get\",\"url\":\"" + BaseConfig.getCardsBaseUrl() + "/Card/Index\"}";
        YCUrlResolver.get().resolveUrl("yc://action/HTTP_REQUEST?request=" + Uri.encode(request)
                + "&featureUrl=" + Uri.encode("yc://action/ALERT?title=Doors&message=Gates%20open"), home);
        assertTrue(Screens.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && "Gates open".equals(message.getText().toString());
        }, 10000));
    }
}
