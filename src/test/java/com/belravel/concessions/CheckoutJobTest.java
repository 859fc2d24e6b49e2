/*
 * Runs concessions checkout end to end under Robolectric against the local server that the StandIn
 * rule starts, with ConcessionsSDK initialized before each test. setUp adds one item to the cart
 * through the shared DataManager. The tests then drive CheckoutActivity by clicking views and
 * pumping the main looper with waitFor until the expected text appears. They cover a first
 * checkout that asks for user details before paying, a declined card, a card rejected while being
 * added, how a 401 is shown, and a Google Pay split that survives activity recreation. Outcomes
 * are read from visible text and from DataManager queries after the flow.
 */
package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.rowWithText;
import static com.belravel.concessions.ConcessionsTestSupport.storeCard;
import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.core.data.model.PaymentMethod;
import com.belravel.concessions.core.data.model.PaymentObject;
import com.belravel.concessions.payment.GooglePayPaymentProcessor;
import com.belravel.concessions.ui.auth.AuthenticationActivity;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.creditcard.CheckoutDialogFragment;
import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.paymentform.data.model.PaymentInformation;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.Wallet;


import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest {

    @Rule
    public final ConcessionsTestSupport.StandIn standIn = new ConcessionsTestSupport.StandIn();
    private DataManager mDataManager;

    @Before
    public void setUp() {
        mDataManager = ConcessionsCoreManager.getInstance().getDataManager();
        // blockingGet waits for the call, so the cart holds the item before any screen is built.
        assertTrue(mDataManager.addItem("v-grill", "m-burger").blockingGet().isSuccessful());
    }

    /** Taps checkout and picks the stored card in the processor's sheet. */
    private void payWithStoredCard(CheckoutActivity activity) {
        CartView cart = activity.findViewById(R.id.cart_view);
        // The cart view shows the total only once the cart has loaded; the click waits for that.
        waitFor(() -> text(cart).contains("$13.53"));
        cart.performClick();
        // The && chain short-circuits, so it never calls getDialog() on a null fragment or reads
        // the window of a null dialog. It checks, in turn, for the sheet, its dialog and a
        // stored-card row.
        waitFor(() -> sheet(activity) != null && sheet(activity).getDialog() != null
                && text(sheet(activity).getDialog().getWindow().getDecorView()).contains("ending in"));
        RecyclerView methods = sheet(activity).getDialog().findViewById(R.id.recycler_view);
        // Choosing the stored card starts payment. In the first test this leads to the details
        // screen the first time and to a placed order the second time.
        rowWithText(methods, "ending in").performClick();
    }

    /**
     * Returns null until the sheet fragment has been added, which is what the waits above poll
     * for.
     */
    private static CheckoutDialogFragment sheet(CheckoutActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckoutDialogFragment) return (CheckoutDialogFragment) f;
        }
        return null;
    }

    @Test
    public void checkoutAsksTheUsersDetailsOnceThenPlacesTheOrderWithTheStoredCard() {
        // The card is stored before the activity is built, so the sheet lists it.
        storeCard("4111111111111111");
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class,
                CheckoutActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView items = activity.findViewById(R.id.recycler_view);
        waitFor(() -> text(items).contains("Cheeseburger"));
        // text() puts each view's text on its own line, so the tax label and its amount appear as
        // adjacent lines.
        assertTrue(text(items).contains("Tax\n$1.03"));

        payWithStoredCard(activity);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so the later check for
        // PastOrdersActivity sees only intents started afterwards.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), details.getComponent().getClassName());

        // Robolectric does not launch started activities by itself, so the details screen is built
        // from the captured intent.
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, details).setup().get();
        ((EditText) auth.findViewById(R.id.edit_text_name)).setText("Jamie Fan");
        ((EditText) auth.findViewById(R.id.edit_text_email)).setText("jamie@example.com");
        ((EditText) auth.findViewById(R.id.edit_text_phone_number)).setText("713 555 0100");
        auth.findViewById(R.id.button_save).performClick();
        // The screen finishing is taken as the sign that saving the details has completed.
        waitFor(auth::isFinishing);

        // With details now saved, the same card pick goes through to placing the order.
        payWithStoredCard(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Order placed"));
        Dialog placed = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) placed).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PastOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // After the order is placed the cart has no orders, and the first past order holds the
        // item added in setUp.
        assertTrue(mDataManager.getCart().blockingGet().getOrders().isEmpty());
        assertEquals("Cheeseburger", mDataManager.getPastOrders(true).blockingGet().getOrders().get(0)
                .getVendorOrders().get(0).getLineItems().get(0).getProduct().getName());
    }

    @Test
    public void aDeclinedCardShowsTheErrorAndKeepsTheCart() {
        // Saving details up front means the first card pick goes straight to payment, with no
        // details screen.
        assertTrue(mDataManager.authenticateWithSystem("guest-details", null, "Jamie Fan", "jamie@example.com", "7135550100")
                .blockingGet().isSuccessful());
        // This stored card is the one the server answers with a decline.
        storeCard("4000000000000002");
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class,
                CheckoutActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();

        payWithStoredCard(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Payment declined"));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your card was declined"));
        // A decline starts no other screen, so there is no next started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The cart still holds its one order after the failed payment.
        assertEquals(1, mDataManager.getCart().blockingGet().getOrders().size());
    }

    @Test
    public void aCardTheGatewayCannotTokenizeShowsTheErrorOverTheSheetsMethods() {
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class,
                CheckoutActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        CartView cart = activity.findViewById(R.id.cart_view);
        waitFor(() -> text(cart).contains("$13.53"));
        cart.performClick();
        waitFor(() -> sheet(activity) != null && sheet(activity).getDialog() != null
                && text(sheet(activity).getDialog().getWindow().getDecorView()).contains("Add payment method"));
        RecyclerView methods = sheet(activity).getDialog().findViewById(R.id.recycler_view);
        rowWithText(methods, "Add payment method").performClick();

        // Adding a method starts the payment form for a result. The result is fed back on the same
        // intent with a PaymentInformation under the form's extra key, using a number the gateway
        // is expected to refuse.
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, new Intent().putExtra(
                "com.belravel.paymentform.key.payment.information", new PaymentInformation("4111111111111112", null, 12, 2040, null, null)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("valid credit card number"));
        // The error dialog appears while the sheet's list of methods stays visible.
        assertEquals(View.VISIBLE, methods.getVisibility());
    }

    /** What a screen shows when a call ends in a 401 with the given body. */
    private static String errorShownFor401(Activity activity, String body) {
        // An anonymous observer with an empty onSuccess. onError is called directly with an
        // HttpException wrapping a 401 response, so no request is made.
        new ConcessionsSingleObserver<Object>(activity) {
            @Override
            public void onSuccess(Object o) {
            }
        }.onError(new HttpException(Response.error(401, ResponseBody.create(body, MediaType.parse("application/json")))));
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void a401ShowsTheServersMessageOrTheGenericOneWhenItsBodyIsNotJson() {
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class,
                CheckoutActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A JSON body: the dialog shows the Message field's text.
        assertTrue(errorShownFor401(activity, "{\"Status\":\"ERROR\",\"Title\":\"Signed out\",\"Message\":\"Please sign in again.\"}")
                .contains("Please sign in again."));
        // A plain-text body cannot be read as JSON, so a generic text naming the status code is
        // shown instead.
        assertTrue(errorShownFor401(activity, "Unauthorized").contains("(error 401)"));
    }

    @Test
    public void aGooglePaySplitKeepsItsOtherPaymentWhenTheCheckoutIsRecreatedWhileTheSheetIsOpen() {
        storeCard("4111111111111111");
        // The first stored AUTHORIZEDOTNET method becomes the non-Google Pay part of the split.
        PaymentMethod card = mDataManager.getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().get(0);
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class,
                CheckoutActivity.buildIntent(RuntimeEnvironment.getApplication())).setup();
        GooglePayPaymentProcessor googlePay = GooglePayPaymentProcessor.getInstance();
        // The request is empty JSON, and the other payment goes in as a one-element set. The test
        // relies on the processor singleton, not the activity, keeping that set.
        googlePay.launchGooglePayDialog(checkout.get(), PaymentDataRequest.fromJson("{}"),
                Wallet.getPaymentsClient(checkout.get(), new Wallet.WalletOptions.Builder().build()),
                Collections.singleton(new Pair<>("AUTHORIZEDOTNET", card)));
        // recreate() destroys and rebuilds the activity, as a configuration change would, while
        // the Google Pay sheet is open.
        checkout.recreate();

        PaymentObject[] paid = new PaymentObject[1];
        // The result goes to the new activity from checkout.get(). The callback writes into a
        // one-element array because a lambda may only capture effectively final locals.
        googlePay.handleGooglePayActivityResult(checkout.get(), Activity.RESULT_OK,
                new Intent().putExtra(PaymentData.EXTRA, "{\"token\":\"gp\"}"), googlePay, payment -> paid[0] = payment);
        assertEquals("SPLIT", paid[0].getType());
        // Two payments: the Google Pay one and the card passed in before recreation.
        assertEquals(2, paid[0].getSplitPayment().getPayments().size());
    }
}
