package com.belravel.concessions;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.ConcessionsModule;

/** The concessions stand-in server with the SDK initialized against it, and the screens' views. */
final class ConcessionsTestSupport {

    static final String CLIENT = "toyota-center";

    private ConcessionsTestSupport() {}

    /** Starts the stand-in and initializes the SDK against it before each test; stops it after. */
    static final class StandIn extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws Exception {
            server = ConcessionsModule.start(new File("stubs/server/data"));
            String config = "{\"PrimaryColor\":\"#CE1141\",\"BaseURL\":\"" + ConcessionsModule.baseUrl(server)
                    + "\",\"AccessKey\":\"local-access-key\"}";
            Context context = RuntimeEnvironment.getApplication();
            ConcessionsSDK.getInstance().init(context, Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), CLIENT);
        }

        @Override
        protected void after() {
            server.stop(0);
        }
    }

    /** Runs the main looper until the condition holds (requests finish on io threads). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return "the condition" + (dialog != null && dialog.isShowing() ? "; dialog shows: " + text(dialog.getWindow().getDecorView()) : "");
        }, Duration.ZERO, condition);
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
