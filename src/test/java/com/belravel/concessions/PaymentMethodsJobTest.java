package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.rowWithText;
import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ui.creditcard.PaymentManagementActivity;
import com.belravel.paymentform.ui.PaymentFormActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsJobTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ConcessionsTestSupport.startServerAndInit();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** Fills the payment form the way the user does and returns what it hands back. */
    private static Intent fillCardForm(Intent form, String number, String expiration) {
        PaymentFormActivity activity = Robolectric.buildActivity(PaymentFormActivity.class, form).setup().get();
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(number);
        ((EditText) layout.getChildAt(1)).setText(expiration);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void addsACardThroughTheCardFormAndListsIt() {
        PaymentManagementActivity activity = Robolectric.buildActivity(PaymentManagementActivity.class,
                PaymentManagementActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView methods = activity.findViewById(R.id.recycler_view);
        waitFor(() -> text(methods).contains("Add payment method"));

        rowWithText(methods, "Add payment method").performClick();
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentFormActivity.class.getName(), form.intent.getComponent().getClassName());
        Intent card = fillCardForm(form.intent, "4111 1111 1111 1111", "12/40");
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, card);

        waitFor(() -> text(methods).contains("Visa ending in 1111"));
        assertTrue(text(methods).contains("Expires 12/2040"));
        assertEquals(1, ConcessionsTestSupport.dataManager().getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().size());
    }

    @Test
    public void aCardTheGatewayCannotTokenizeIsNotAdded() {
        PaymentManagementActivity activity = Robolectric.buildActivity(PaymentManagementActivity.class,
                PaymentManagementActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView methods = activity.findViewById(R.id.recycler_view);
        waitFor(() -> text(methods).contains("Add payment method"));
        rowWithText(methods, "Add payment method").performClick();
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, fillCardForm(form.intent, "4111111111111112", "12/40"));

        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("valid credit card number"));
        assertTrue(ConcessionsTestSupport.dataManager().getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().isEmpty());
    }
}
