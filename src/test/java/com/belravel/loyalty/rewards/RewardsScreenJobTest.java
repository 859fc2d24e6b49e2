/*
 * Exercises the rewards list, reward detail and reward operation screens under Robolectric,
 * against LoyaltyModule's handlers on a local HTTP server. The server is kept in a static field:
 * the first signIn starts it and later tests reuse it. Each signIn also points LoyaltyManager at
 * the server with a ticket, installs a YCUrlResolverImpl and sets the Picasso singleton the first
 * time. Tests resolve REWARD_LIST or REWARD_ITEM links to Intents, build the screens from them,
 * wait for the network load and tap through. serveLoyalty swaps the module's data on the same
 * server for one test and back again. operate drives the operations screen and returns its result
 * to the detail screen.
 */
package com.belravel.loyalty.rewards;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import server.LoyaltyModule;

/**
 * REWARD_LIST opens the rewards screen listing the stand-in's rewards; tapping one opens its details.
 * REWARD_ITEM opens a reward, which its screen's buttons redeem, transfer and retract.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardsScreenJobTest {
    /**
     * Static so one server outlives the per-test instances. It stays null until the first signIn.
     */
    private static HttpServer server;

    @Before
    public void signIn() throws Exception {
        // The null check starts the server only once, so every later test talks to the same port.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            LoyaltyModule.register(server, null);
            server.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        // The base URL carries the running server's port, which is why the server block above must
        // run first.
        LoyaltyManager.initialize(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/loyalty/");
        LoyaltyManager.getInstance().setLoyaltyTicket("lt-test");
        LoyaltyManager.getInstance().setLoyaltyExpiration(String.valueOf(System.currentTimeMillis() + 600_000));
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        try {
            // Picasso throws IllegalStateException when a singleton already exists. The catch lets
            // the second and later tests continue with the instance set first.
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException e) {
            // set by an earlier test
        }
    }

    @Test
    public void rewardsListOpensARewardsDetails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // DO_NOT_LAUNCH returns the Intent for the rewards screen without starting it.
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/REWARD_LIST?title=Rewards"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
        // a link asking for the redeemed rewards hands the screen its flag
        assertTrue(YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/REWARD_LIST?showOnlyRedeemed=true"), host, URLResolver.LaunchType.DO_NOT_LAUNCH).getBooleanExtra(RewardsActivity.REDEEMED_FLAG, false));
        RecyclerView list = rewards.findViewById(R.id.loyalty_featured_item_list);
        // The adapter is checked for null before its count, since the list may have no adapter
        // when polling starts.
        waitFor("the rewards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the featured group (r1), then the rewards the fan can have under their category: MERCH, r1
        assertEquals(5, list.getAdapter().getItemCount());
        // Robolectric lays nothing out on its own here, so measuring and laying out within 1080 by
        // 4000 pixels creates the child rows read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // sits at its top, as it does right after layout.
        TextView title = list.getChildAt(1).findViewById(R.id.loyalty_reward_title);
        assertEquals("Team cap", title.getText().toString());

        // The tap starts the detail screen from the rewards activity, so its Intent is read from
        // that activity's shadow.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(rewards).getNextStartedActivity();
        assertNotNull(detail);
        RewardDetailActivity screen = Robolectric.buildActivity(RewardDetailActivity.class, detail).setup().get();
        assertEquals("Team cap", ((TextView) screen.findViewById(R.id.loyalty_reward_item_title)).getText().toString());
        // The price text is the point value, a space and the points label, so 300 points read as
        // "300" followed by the label.
        assertEquals("300 " + screen.getString(R.string.loyalty_points_label),
                ((TextView) screen.findViewById(R.id.loyalty_reward_item_price)).getText().toString());
    }

    /** The stand-in's loyalty API from the data folder (null: its built-in program), on the server the app keeps. */
    private static void serveLoyalty(File data) {
        // HttpServer rejects a second context on a path already bound, so the module's paths are
        // removed before register binds them again.
        for (String path : new String[] {"/ticket", "/hub/", "/pointcode/submit", "/user/referral/send", "/loyalty/app/submit"}) {
            server.removeContext(path);
        }
        // Registers the module again with the given data folder. The tests pass null to go back to
        // the data the server started with.
        LoyaltyModule.register(server, data);
    }

    @Test
    public void rewardsWithAndWithoutACategoryOrADateAreAllListed() throws Exception {
        // A fresh temporary folder keeps the written program apart from other runs. Its loyalty
        // subfolder holds program.json.
        File data = Files.createTempDirectory("loyalty").toFile();
        new File(data, "loyalty").mkdir();
        // Two rewards share the same event fields and so fall into one dated group, while the
        // third has none and stays undated.
        String game = "\"EventDate\":1767225600000,\"EventTitle\":\"Rockets vs Spurs\"";
        // ExtraData is JSON inside a JSON string, hence the doubled escapes in Java source. The
        // three rewards have category and date, date only, and neither.
        Files.write(new File(data, "loyalty/program.json").toPath(), ("{\"HubRefreshInterval\":60000,\"PointTotal\":1000,\"Reward\":["
                + "{\"RewardID\":\"d1\",\"Name\":\"Team cap\",\"PointValue\":300,\"Category\":\"MERCH\"," + game + ",\"ExtraData\":\"{\\\"Title\\\":\\\"Team cap\\\"}\"},"
                + "{\"RewardID\":\"d2\",\"Name\":\"Foam finger\",\"PointValue\":100," + game + ",\"ExtraData\":\"{\\\"Title\\\":\\\"Foam finger\\\"}\"},"
                + "{\"RewardID\":\"u1\",\"Name\":\"Poster\",\"PointValue\":50,\"ExtraData\":\"{\\\"Title\\\":\\\"Poster\\\"}\"}],"
                + "\"Achievement\":[],\"AchievementAvailable\":[]}").getBytes(StandardCharsets.UTF_8));
        // The try/finally puts the usual data back even when an assertion fails, so later tests on
        // the shared server see the default program.
        serveLoyalty(data);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class, YCUrlResolver.get().resolveUrl(
                    new YCUrl("yc://feature/REWARD_LIST?title=Rewards"), host, URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
            RecyclerView list = rewards.findViewById(R.id.loyalty_featured_item_list);
            waitFor("the rewards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Tapping the first row expands the dated group. The count is then read with no wait
            // in between.
            list.getChildAt(0).performClick();
            // the game's group opened: MERCH, the cap, then the reward without a category; then the
            // undated group with its reward
            assertEquals(8, list.getAdapter().getItemCount());
        } finally {
            serveLoyalty(null);
        }
    }

    @Test
    public void rewardLinkOpensTheRewardToRedeemTransferAndRetract() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id query parameter names reward r1, which the detail screen fetches by itself, so
        // the title is empty until the load ends.
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/REWARD_ITEM?id=r1"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RewardDetailActivity screen = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.loyalty_reward_item_title);
        waitFor("the reward", () -> title.getText().length() > 0);
        assertEquals("Team cap", title.getText().toString());

        // one cap, redeemed from the confirmation: the screen turns to the held reward, which can be transferred
        ((ViewGroup) screen.findViewById(R.id.loyalty_reward_item_selector_category)).getChildAt(0).performClick();
        // button2 opens a confirmation dialog first. Its dialog_button2_label below confirms the
        // redemption of the quantity picked just above.
        screen.findViewById(R.id.loyalty_reward_item_button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2_label).performClick();
        TextView action = screen.findViewById(R.id.loyalty_reward_button2_label);
        // the label the member reads is on the button they tap
        assertEquals(R.id.loyalty_reward_item_button2, ((android.view.View) action.getParent()).getId());
        // contentEquals compares the label's CharSequence directly. Polling ends once the label
        // turns to the transfer text after the redemption reply.
        waitFor("the redemption", () -> screen.getString(R.string.transfer_button_label).contentEquals(action.getText()));

        // A transfer needs a name and e-mail on the operations screen. Afterwards the extra info
        // line names that e-mail.
        operate(screen, ops -> {
            ((EditText) ops.findViewById(R.id.reward_dialog_name_input)).setText("Pat Fan");
            ((EditText) ops.findViewById(R.id.reward_dialog_email_input)).setText("pat@example.com");
        });
        assertEquals("Transferred to pat@example.com", ((TextView) screen.findViewById(R.id.loyalty_reward_extra_info_view)).getText().toString());
        // Once transferred, the same button offers a retract.
        assertEquals(screen.getString(R.string.retract_button_label), action.getText().toString());

        // A retract needs no input, so the fill does nothing. The button then returns to offering
        // a transfer.
        operate(screen, ops -> { });
        assertEquals(screen.getString(R.string.transfer_button_label), action.getText().toString());
    }

    /** Taps the reward screen's operation button, fills and confirms the screen it opens, and hands that screen's answer back. */
    private static void operate(RewardDetailActivity screen, Consumer<Activity> fill) {
        screen.findViewById(R.id.loyalty_reward_item_button2).performClick();
        // The shadow records the Intent the screen started for a result. Handing that same Intent
        // to receiveResult lets the shadow match it to the request.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        RewardOperationsActivity ops = Robolectric.buildActivity(RewardOperationsActivity.class, intent).setup().get();
        fill.accept(ops);
        // The confirm button sends the operation. The screen finishes when the reply comes, and
        // the wait below relies on that.
        ops.findViewById(R.id.reward_dialog_button1_label).performClick();
        waitFor("the operation", ops::isFinishing);
        // Robolectric does not deliver results between separately built activities, so the
        // operations screen's code and data are passed to the detail screen by hand.
        shadowOf(screen).receiveResult(intent, shadowOf(ops).getResultCode(), shadowOf(ops).getResultIntent());
    }
}
