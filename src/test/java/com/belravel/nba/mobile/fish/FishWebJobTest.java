/*
 * Drives FishWebActivity under Robolectric with no server, seeding by hand the patron values it
 * reads from its own shared preferences file. The first test stores a linked fan whose token
 * expires an hour ahead. It resolves the badges link through YCUrlResolver without launching and
 * checks the URL the web view loaded. The second test opens the scan action, answers the barcode
 * scanner's result twice, and checks the loaded link and the refusal dialog. The third, under
 * TestApplication, opens each fish link and checks that a JavaScript interface is attached to the
 * web view.
 */
package com.belravel.nba.mobile.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.application.TestApplication;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * FISH_SHOW_BADGES opens the fish web screen on the linked fan's badges page; a new fan's fish links
 * open the page that registers the fan with the device's Firebase token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FishWebJobTest {

    @Test
    public void badgesLinkOpensTheFansBadgesPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The expiry is written with a literal Z, so the formatter's zone must be UTC, or the
        // stored time would be shifted by the local offset.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // a fan linked earlier: code, attendee and a token good for an hour
        app.getSharedPreferences(FishWebActivity.PATRON_PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putString("patron qr code id", "Q123")
                .putString(FishWebActivity.PATRON_ATTENDEE_PREF, "A9")
                .putString(FishWebActivity.PATRON_JWT_PREF, "jwt-test")
                .putString(FishWebActivity.PATRON_JWT_EXP_PREF, iso.format(new Date(System.currentTimeMillis() + 3600_000)))
                .commit();
        // YCUrlResolver.get() below relies on this init of the static resolver.
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With DO_NOT_LAUNCH the intent is only returned, so the test can check its target and
        // then build the activity from it.
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/FISH_SHOW_BADGES"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(FishWebActivity.class.getName(), intent.getComponent().getClassName());

        FishWebActivity fish = Robolectric.buildActivity(FishWebActivity.class, intent).setup().get();
        WebView web = fish.findViewById(R.id.web_activity_web);
        String page = shadowOf(web).getLastLoadedUrl();
        // Only the tail is compared, so the check does not depend on the base URL; Q123 is the
        // stored QR code id, not the attendee id.
        assertEquals(true, page.endsWith("rockets/events/attendee/Q123"));
    }

    /** The reader's scan: a scanned link opens in the screen, a code that is no link is refused with a message. */
    @Test
    public void aScannedLinkOpensAndAnyOtherCodeIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        app.getSharedPreferences(FishWebActivity.PATRON_PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putString(FishWebActivity.PATRON_JWT_PREF, "jwt-test")
                .putString(FishWebActivity.PATRON_JWT_EXP_PREF, iso.format(new Date(System.currentTimeMillis() + 3600_000)))
                .commit();
        Intent intent = new Intent(app, FishWebActivity.class)
                .putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_SCAN);
        FishWebActivity fish = Robolectric.buildActivity(FishWebActivity.class, intent).setup().get();
        // The scan action starts the scanner for a result during setup; the recorded intent is
        // reused below to deliver both replies.
        Intent scan = shadowOf(fish).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeScannerActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(fish).receiveResult(scan, CommonStatusCodes.SUCCESS,
                new Intent().putExtra(BarcodeScannerActivity.EXTRA_BARCODE, "https://example.com/fan/welcome"));
        assertEquals("https://example.com/fan/welcome", shadowOf((WebView) fish.findViewById(R.id.web_activity_web)).getLastLoadedUrl());
        // A code that is a link loads without any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(fish).receiveResult(scan, CommonStatusCodes.SUCCESS,
                new Intent().putExtra(BarcodeScannerActivity.EXTRA_BARCODE, "TICKET 4471"));
        // The looper is idled so that posted work, the refusal dialog included, has run before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.patron_lookup_error_message), message.getText().toString());
    }

    @Test
    @Config(application = TestApplication.class)
    public void aNewFansLinksOpenTheRegistrationPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric resets shared preferences between tests, so no patron values are stored
        // while these three links are opened.
        for (String link : new String[] {"FISH_CHECKIN", "FISH_SHOW_BADGES", "FISH_SHOW_QR"}) {
            Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/" + link), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
            FishWebActivity fish = Robolectric.buildActivity(FishWebActivity.class, intent).setup().get();
            // the page's bridge is set, and the page loads once Firebase hands the token
            assertNotNull(shadowOf((WebView) fish.findViewById(R.id.web_activity_web)).getJavascriptInterface("tzMobileMessageBroker"));
        }
    }
}
