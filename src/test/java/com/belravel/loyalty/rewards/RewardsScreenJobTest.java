package com.belravel.loyalty.rewards;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.loyalty.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import server.LoyaltyModule;

/** REWARD_LIST opens the rewards screen listing the stand-in's rewards; tapping one opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardsScreenJobTest {
    private static HttpServer server;

    @Before
    public void signIn() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            LoyaltyModule.register(server, null);
            server.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        LoyaltyManager.initialize(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/loyalty/");
        LoyaltyManager.getInstance().setLoyaltyTicket("lt-test");
        LoyaltyManager.getInstance().setLoyaltyExpiration(String.valueOf(System.currentTimeMillis() + 600_000));
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException e) {
            // set by an earlier test
        }
    }

    @Test
    public void rewardsListOpensARewardsDetails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/REWARD_LIST?title=Rewards"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
        // a link asking for the redeemed rewards hands the screen its flag
        assertTrue(YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/REWARD_LIST?showOnlyRedeemed=true"), host, URLResolver.LaunchType.DO_NOT_LAUNCH).getBooleanExtra(RewardsActivity.REDEEMED_FLAG, false));
        RecyclerView list = rewards.findViewById(R.id.loyalty_featured_item_list);
        waitFor("the rewards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the featured group (r1), then the rewards the fan can have under their category: MERCH, r1
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView title = list.getChildAt(1).findViewById(R.id.loyalty_reward_title);
        assertEquals("Team cap", title.getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(rewards).getNextStartedActivity();
        assertNotNull(detail);
        RewardDetailActivity screen = Robolectric.buildActivity(RewardDetailActivity.class, detail).setup().get();
        assertEquals("Team cap", ((TextView) screen.findViewById(R.id.loyalty_reward_item_title)).getText().toString());
        assertEquals("300 " + screen.getString(R.string.loyalty_points_label),
                ((TextView) screen.findViewById(R.id.loyalty_reward_item_price)).getText().toString());
    }

    @Test
    public void rewardLinkFetchesTheRewardItNames() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/REWARD_ITEM?id=r1"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RewardDetailActivity screen = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.loyalty_reward_item_title);
        waitFor("the reward", () -> title.getText().length() > 0);
        assertEquals("Team cap", title.getText().toString());
    }
}
