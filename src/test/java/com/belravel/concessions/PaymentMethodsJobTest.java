/*
 * Adds and removes cards on the payment methods screen, reached the way a user reaches it, and
 * checks that a card the gateway cannot tokenize is not stored. It also checks that the wallet
 * processor's stored-method count fails. addCard walks from the vendors link through the profile
 * to the payment methods screen, opens the card form from its add row and hands fillCardForm's
 * result back through receiveResult. Robolectric does not open started activities by itself, so
 * each screen is built from the intent its predecessor recorded. Each test then waits on the list
 * or a dialog and confirms the stored methods through the data manager.
 */
package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.rowWithText;
import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.payment.YNZWalletPaymentProcessor;
import com.belravel.concessions.ui.creditcard.PaymentManagementActivity;
import com.belravel.concessions.ui.profile.ProfileActivity;
import com.belravel.concessions.ui.vendors.VendorsActivity;
import com.belravel.paymentform.ui.PaymentFormActivity;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsJobTest {

    @Rule
    public final ConcessionsTestSupport.StandIn standIn = new ConcessionsTestSupport.StandIn();

    /** Fills the payment form the way the user does and returns what it hands back. */
    private static Intent fillCardForm(Intent form, String number, String expiration) {
        // The form is built from the intent the payment methods screen started, so it gets the
        // same extras a real launch would.
        PaymentFormActivity activity = Robolectric.buildActivity(PaymentFormActivity.class, form).setup().get();
        // The form's root LinearLayout holds the number field first, the expiration field second
        // and the submit control last; the lookups below rely on that order.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(number);
        ((EditText) layout.getChildAt(1)).setText(expiration);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        // The form must finish with RESULT_OK; its result intent is what the payment methods
        // screen receives.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * Opens the payment methods screen as a user does (the vendors link, its profile button, the profile's
     * payment methods entry), adds a card through its card form and returns the screen's list.
     */
    private static RecyclerView addCard(String number) {
        VendorsActivity vendors = Robolectric.buildActivity(VendorsActivity.class, ConcessionsSDK.getInstance()
                .getIntent(RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_VENDORS"))).setup().get();
        // The vendors screen's profile menu item starts the profile screen for a result, and that
        // intent is used to build the profile screen.
        shadowOf(vendors).clickMenuItem(R.id.profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(vendors).getNextStartedActivityForResult().intent).setup().get();
        rowWithText((ViewGroup) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0), "Payment Methods").performClick();
        // A one-element array lets the waitFor lambda store the started intent, since a lambda
        // cannot assign a local variable.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // Polled rather than read once, so the test holds until the profile's row click has
        // started an activity.
        waitFor(() -> (opened[0] = shadowOf(profile).getNextStartedActivityForResult()) != null);
        assertEquals(PaymentManagementActivity.class.getName(), opened[0].intent.getComponent().getClassName());
        PaymentManagementActivity activity = Robolectric.buildActivity(PaymentManagementActivity.class, opened[0].intent).setup().get();
        RecyclerView methods = activity.findViewById(R.id.recycler_view);
        // "Add payment method" is the list's own row, so seeing it means the list has bound.
        waitFor(() -> text(methods).contains("Add payment method"));
        rowWithText(methods, "Add payment method").performClick();
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentFormActivity.class.getName(), form.intent.getComponent().getClassName());
        // receiveResult delivers the form's RESULT_OK and card data to the screen as if the form
        // had returned; every added card gets the expiration "12/40".
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, fillCardForm(form.intent, number, "12/40"));
        // Returned without waiting; callers wait for the outcome they expect, a new row or an
        // error dialog.
        return methods;
    }

    @Test
    public void addsACardFromTheProfileScreenAndRemovesIt() {
        RecyclerView methods = addCard("4111 1111 1111 1111");
        // The number, typed with spaces, is accepted and shown by brand and last four digits.
        waitFor(() -> text(methods).contains("Visa ending in 1111"));
        // The typed "12/40" is shown with the full year, 12/2040.
        assertTrue(text(methods).contains("Expires 12/2040"));
        // One stored method under "AUTHORIZEDOTNET" shows the card reached the data manager, not
        // only the list.
        assertEquals(1, ConcessionsTestSupport.dataManager().getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().size());

        ViewGroup card = (ViewGroup) rowWithText(methods, "Visa ending in 1111");
        // The row is clicked before its remove button is pressed, and the confirmation dialog's
        // positive button then carries out the removal.
        card.performClick();
        card.findViewById(R.id.button_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the list to be visible as well as for the row to be gone keeps the check
        // from passing while the list is hidden.
        waitFor(() -> methods.getVisibility() == android.view.View.VISIBLE && !text(methods).contains("Visa ending in 1111"));
        assertTrue(ConcessionsTestSupport.dataManager().getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().isEmpty());
    }

    @Test
    public void aCardTheGatewayCannotTokenizeIsNotAdded() {
        // This number differs from the accepted one only in its last digit.
        addCard("4111111111111112");
        // The rejection arrives as a dialog whose window text names an invalid card number.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("valid credit card number"));
        assertTrue(ConcessionsTestSupport.dataManager().getPaymentMethods("AUTHORIZEDOTNET").blockingGet().getPaymentMethods().isEmpty());
    }

    @Test
    public void theWalletsStoredMethodCountFailsWhenItsClientInfoCannotBeFetched() {
        // the stand-in serves no wallet client info
        TestObserver<Integer> count = YNZWalletPaymentProcessor.getInstance().getNumberOfStoredPaymentMethods().test();
        // The count fails once; assertNoValues then shows that no count was emitted before the
        // error.
        waitFor(() -> count.errorCount() == 1);
        count.assertNoValues();
    }
}
