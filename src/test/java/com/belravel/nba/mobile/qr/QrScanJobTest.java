/*
 * Resolves the QR_CODE link without launching it, to check that it targets QrActivity, then builds
 * that activity and takes the scanner intent it started for a result. The test returns RESULT_OK
 * with a SCAN_RESULT extra holding another link. It then checks that this link opens the news
 * screen with the raw link kept in an extra.
 */
package com.belravel.nba.mobile.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** QR_CODE opens the scanner screen; the link a scan reads is resolved and its screen opens. */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {

    @Test
    public void scannedLinkOpensItsScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/QR_CODE?title=Scan"), home, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(QrActivity.class.getName(), intent.getComponent().getClassName());

        QrActivity activity = Robolectric.buildActivity(QrActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // the camera scanner was started for a result as the screen opened
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertNotNull(scan);

        // receiveResult must be given the intent that was started, so the result reaches the
        // activity matched to its request; SCAN_RESULT carries the scanned text.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "yc://feature/NEWS?title=Scanned"));
        // Idling runs any work posted from the result callback before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        // The extra key is the literal name under which the resolver keeps the link it opened.
        assertEquals("yc://feature/NEWS?title=Scanned", opened.getStringExtra("Extra YCUrl back up for the intent"));
    }
}
