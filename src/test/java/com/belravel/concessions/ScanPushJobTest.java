/*
 * Covers two entry points: the scan items deep link, where a code typed into the manual entry
 * dialog adds its item to the cart, and the SDK's push handler, which posts a notification only
 * for concessions pushes. The scan test checks its result in three places: the cart view, the
 * success dialog and the data manager's cart. The push test reads the posted notification and its
 * content intent, then sends the same push under another type.
 */
package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import android.app.AlertDialog;

import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.ui.scanning.ScanItemsActivity;
import com.belravel.concessions.ui.view.CartView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanPushJobTest {

    @Rule
    public final ConcessionsTestSupport.StandIn standIn = new ConcessionsTestSupport.StandIn();

    @Test
    public void scanItemsLinkAddsTheItemOfAnEnteredCode() {
        ScanItemsActivity activity = Robolectric.buildActivity(ScanItemsActivity.class, ConcessionsSDK.getInstance().getIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_SCAN_ITEMS?vendorUuid=v-grill"))).setup().get();
        // The title changes to the vendor's name once the vendor has loaded, so manual entry is
        // used only after that.
        waitFor(() -> "Clutch City Grill".equals(activity.getTitle().toString()));

        activity.findViewById(R.id.manual_entry_button).performClick();
        // The latest dialog is the manual entry dialog just opened; scan_data is its input field.
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.scan_data)).setText("0123456789012");
        entry.getButton(Dialog.BUTTON_POSITIVE).performClick();

        CartView cart = activity.findViewById(R.id.cart_view);
        // $12.50 in the cart, the burger's menu price, shows that the code's item was added.
        waitFor(() -> text(cart).contains("$12.50"));
        // the scan's answer titles the success dialog
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Added to cart", shadowOf(added).getTitle().toString());
        assertEquals("Cheeseburger is in your cart.", shadowOf(added).getMessage().toString());
        // The stored cart's first order, first vendor order and first line item hold the scanned
        // product.
        assertEquals("Cheeseburger", ConcessionsTestSupport.dataManager().getCart().blockingGet().getOrders().get(0)
                .getVendorOrders().get(0).getLineItems().get(0).getProduct().getName());
    }

    @Test
    public void orderStatusPushShowsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> push = new HashMap<>();
        push.put("ycType", "Concessions");
        push.put("message", "Your order is ready for pickup");
        push.put("action", "yc://feature/CONCESSIONS_ORDER_DETAIL");
        // The handler returns true when it takes the push, here because ycType is "Concessions".
        assertTrue(ConcessionsSDK.getInstance().onMessageReceived(context, push));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your order is ready for pickup", shadowOf(notification).getContentText().toString());
        // The action link sets where the notification leads, and the order detail link opens
        // PastOrdersActivity.
        assertEquals(PastOrdersActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Only ycType changes, so the same message and action under another type are refused and
        // post nothing; the count stays at 1.
        push.put("ycType", "Marketing");
        assertFalse(ConcessionsSDK.getInstance().onMessageReceived(context, push));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
