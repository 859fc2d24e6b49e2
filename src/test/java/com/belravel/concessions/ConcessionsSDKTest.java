/*
 * Checks ConcessionsSDK set-up and deep-link routing under Robolectric. init takes a context, a
 * Base64 NO_WRAP encoding of a JSON config and a client key. The tests check that colours and the
 * client's ads settings are applied, that a config that is not JSON throws IllegalStateException,
 * and which activity each feature link maps to.
 */
package com.belravel.concessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.belravel.concessions.ui.feedback.FeedbackActivity;
import com.belravel.concessions.ui.menu.MenuActivity;
import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.ui.scanning.ScanItemsActivity;
import com.belravel.concessions.ui.vendors.VendorsActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcessionsSDKTest {

    private static String base64(String json) {
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside it.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void initAppliesColoursAndAdsOfTheClient() {
        Context context = RuntimeEnvironment.getApplication();
        // The ads maps are keyed by client. The key "rockets" matches the third argument, which
        // selects the ads base URL and app id checked below.
        ConcessionsSDK.getInstance().init(context, base64("{\"PrimaryColor\":\"#CE1141\",\"SecondaryColor\":\"#000000\","
                + "\"AdsBaseURLs\":{\"rockets\":\"http://127.0.0.1:9/ads\"},\"AdsAppIDs\":{\"rockets\":\"app-7\"},"
                + "\"BaseURL\":\"http://127.0.0.1:9/concessions/\"}"), "rockets");

        assertEquals(Color.parseColor("#CE1141"), ConcessionsSDK.getInstance().getPrimaryColor());
        // "#000000" parses to the same int as Color.BLACK.
        assertEquals(Color.BLACK, ConcessionsSDK.getInstance().getSecondaryColor());
        assertEquals("http://127.0.0.1:9/ads", ConcessionsSDK.getInstance().getAdsManager().getBaseUrl());
        assertEquals("app-7", ConcessionsSDK.getInstance().getAdsManager().getAppId());
    }

    @Test
    public void malformedConfigThrows() {
        Context context = RuntimeEnvironment.getApplication();
        // Base64 of plain text decodes without error, so the failure comes from reading "not json"
        // as a config.
        assertThrows(IllegalStateException.class,
                () -> ConcessionsSDK.getInstance().init(context, base64("not json"), "rockets"));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        ConcessionsSDK sdk = ConcessionsSDK.getInstance();
        assertEquals(VendorsActivity.class.getName(), sdk.getIntent(context, Uri.parse("yc://feature/CONCESSIONS_VENDORS")).getComponent().getClassName());
        Intent menu = sdk.getIntent(context, Uri.parse("ynzconcessions://feature/MENU?vendorUuid=v-grill"));
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(PastOrdersActivity.class.getName(), sdk.getIntent(context, Uri.parse("yc://feature/CONCESSIONS_ORDER_DETAIL")).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), sdk.getIntent(context, Uri.parse("yc://feature/CONCESSIONS_ORDER_FEEDBACK?orderUuid=o1")).getComponent().getClassName());
        assertEquals(ScanItemsActivity.class.getName(), sdk.getIntent(context, Uri.parse("yc://feature/CONCESSIONS_SCAN_ITEMS?vendorUuid=v-grill")).getComponent().getClassName());
        // An unknown feature yields null instead of throwing.
        assertNull(sdk.getIntent(context, Uri.parse("yc://feature/CONCESSIONS_UNKNOWN")));
        // getBaseUris returns exactly ten entries; adding or removing a supported base changes
        // this count.
        assertTrue(sdk.getBaseUris().length == 10);
    }
}
