package com.belravel.concessions;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ConcessionsModule;

/** Starts the concessions stand-in server and initializes the SDK against it. */
final class ConcessionsTestSupport {

    static final String CLIENT = "toyota-center";

    private ConcessionsTestSupport() {}

    static HttpServer startServerAndInit() throws Exception {
        HttpServer server = ConcessionsModule.start(new File("stubs/server/data"));
        String config = "{\"PrimaryColor\":\"#CE1141\",\"BaseURL\":\"" + ConcessionsModule.baseUrl(server)
                + "\",\"AccessKey\":\"local-access-key\"}";
        Context context = RuntimeEnvironment.getApplication();
        ConcessionsSDK.getInstance().init(context, Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), CLIENT);
        return server;
    }

    /** Runs the main looper until the condition holds (requests finish on io threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        throw new AssertionError("timed out" + (dialog != null && dialog.isShowing() ? "; dialog shows: " + text(dialog.getWindow().getDecorView()) : ""));
    }

    /** All the text the view tree shows, one view a line. */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The row (direct child of the list) that shows the given text. */
    static View rowWithText(ViewGroup list, String wanted) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(wanted)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + wanted + " in " + text(list));
    }

    /** The first view of the given type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Stores a card the way the Accept stand-in tokenizes it. */
    static void storeCard(String number) {
        com.belravel.concessions.core.data.model.request.PaymentMethodRequest request =
                new com.belravel.concessions.core.data.model.request.PaymentMethodRequest();
        String card = "{\"number\":\"" + number + "\",\"expirationMonth\":\"12\",\"expirationYear\":\"2040\"}";
        request.setAuthorizeNETToken(Base64.encodeToString(card.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        if (!dataManager().createPaymentMethod("AUTHORIZEDOTNET", request).blockingGet().isSuccessful()) {
            throw new AssertionError("card not stored");
        }
    }

    static com.belravel.concessions.core.data.DataManager dataManager() {
        return com.belravel.concessions.core.ConcessionsCoreManager.getInstance().getDataManager();
    }

    /** Orders a cheeseburger and pays for it with a stored card; returns the order. */
    static com.belravel.concessions.core.data.model.Order placeOrder() {
        com.belravel.concessions.core.data.DataManager dm = dataManager();
        dm.authenticateWithSystem("guest-details", null, "Jamie Fan", "jamie@example.com", "7135550100").blockingGet();
        storeCard("4111111111111111");
        dm.addItem("v-grill", "m-burger").blockingGet();
        com.belravel.concessions.core.data.model.Order cart = dm.getCartReview().blockingGet().getOrders().get(0);
        com.belravel.concessions.core.data.model.PaymentMethod card = dm.getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().get(0);
        if (!dm.submitOrder(cart.getUUID(), new com.belravel.concessions.core.data.model.PaymentObject("AUTHORIZEDOTNET", card), null, cart.getTotal())
                .blockingGet().isSuccessful()) {
            throw new AssertionError("order not placed");
        }
        return dm.getPastOrders(true).blockingGet().getOrders().get(0);
    }
}
