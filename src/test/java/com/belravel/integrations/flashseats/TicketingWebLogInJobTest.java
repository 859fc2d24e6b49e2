package com.belravel.integrations.flashseats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.belrelia.sdk.SdkScreensKt;
import com.belrelia.sdk.account.integration.AXSAccountActivity;
import com.belrelia.sdk.auth.integration.AXSSignInActivity;
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.application.RocketsApplication;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.start.StandInUrls;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The ticketing SDK's web log-in from the start: your events asks for sign-in, whose page (the
 * sample data's sign-in stand-in) refuses a wrong password and redirects with a code; the app's web
 * view client takes the redirect, the member is signed in and sees their orders and an order's details
 * with its barcode (its spinner loops without end), then the account landing with its menu and the
 * sales balance of their payout account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RocketsApplication.class, shadows = StandInUrls.class)
public class TicketingWebLogInJobTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start(new File("stubs/server/data").getAbsoluteFile());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The host's part of the page: posts its form (its action is the page itself) without following the redirect. */
    private static HttpURLConnection post(String page, String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password="
                + URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    @Test
    public void theMemberLogsInOnThePageAndSeesTheirEventsAndAccount() throws Exception {
        // a device online reports the internet capability, which Robolectric's network lacks
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Screens.settle(3000);
        Activity home = Screens.skipOnboarding(Screens.start(3000), 3000);

        Activity launcher = Screens.launch(YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/AXS_MY_EVENTS"), home, URLResolver.LaunchType.DO_NOT_LAUNCH));
        Activity signIn = Screens.follow(launcher, 3000);
        assertEquals(AXSSignInActivity.class, signIn.getClass());
        assertTrue(Screens.idleUntil(() -> webView(signIn.getWindow().getDecorView()) != null, 5000));
        WebView web = webView(signIn.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<form method=\"post\""));

        assertEquals(401, post(page, "fan@example.com", "wrong").getResponseCode());
        HttpURLConnection loggedIn = post(page, "fan@example.com", "rockets123");
        assertEquals(302, loggedIn.getResponseCode());
        Uri redirect = Uri.parse(loggedIn.getHeaderField("Location"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return redirect; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        assertTrue(Screens.idleUntil(signIn::isFinishing, 10000));
        shadowOf(launcher).receiveResult(new Intent(launcher, AXSSignInActivity.class), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Activity events = Screens.follow(launcher, 1000);
        assertEquals(AXSYourEventsActivity.class, events.getClass());
        assertTrue(Screens.idleUntil(() -> Screens.texts(events).contains("Rockets vs. Spurs"), 10000));
        // an order's details from your events: its seats and the member's barcode settle, the spinner looping over it
        SdkScreensKt.click(SdkScreensKt.node((ComponentActivity) events, "Rockets vs. Spurs"));
        Activity details = Screens.follow(events, 1000);
        assertTrue(Screens.idleUntil(() -> Screens.texts(details).containsAll(java.util.List.of("Scan to enter", "SEAT", "8"))
                && SdkScreensKt.node((ComponentActivity) details, "AXS Mobile ID QR Code") != null, 10000));

        YCUrlResolver.get().resolveUrl("yc://feature/AXS_ACCOUNT", home);
        Activity account = Screens.follow(home, 2000);
        assertEquals(AXSAccountActivity.class, account.getClass());
        assertTrue(Screens.idleUntil(() -> Screens.texts(account).containsAll(java.util.List.of("Account settings", "Log out")), 10000));

        // the member's payout account, from the sign-in's profile: the sales balance and its payout methods
        YCUrlResolver.get().resolveUrl("yc://feature/AXS_BALANCE_LIST", home);
        Activity balance = Screens.follow(home, 2000);
        assertTrue(Screens.idleUntil(() -> Screens.texts(balance).containsAll(java.util.List.of("Payout methods", "$ 125.50", "Sales balance")), 10000));
    }
}
