/*
 * Exercises the past orders and order feedback screens, each opened from its deep link, against an
 * order that setUp places before every test. One test opens the orders list and follows a row
 * click to that order's details. Another rates the order and then its vendor through the feedback
 * pager until the thanks page shows. A third takes the loaded feedback screen through a stop and
 * restart and checks the spinner stays off. The page helper finds a pager page's view by its
 * fragment class and returns null until that fragment has a view, so callers wait on it.
 */
package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.find;
import static com.belravel.concessions.ConcessionsTestSupport.rowWithText;
import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.ui.feedback.CompletedSuccessfullyFragment;
import com.belravel.concessions.ui.feedback.FeedbackActivity;
import com.belravel.concessions.ui.feedback.OverallFeedbackFragment;
import com.belravel.concessions.ui.feedback.VendorFeedbackFragment;
import com.belravel.concessions.ui.orders.PastOrderDetailsActivity;
import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrdersFeedbackJobTest {

    @Rule
    public final ConcessionsTestSupport.StandIn standIn = new ConcessionsTestSupport.StandIn();
    /**
     * The order placed in setUp; its UUID fills the orderUuid parameter of the feedback links.
     */
    private Order mOrder;

    @Before
    public void setUp() {
        // placeOrder runs before each test, so every test starts with this order in place.
        mOrder = ConcessionsTestSupport.placeOrder();
    }

    @Test
    public void orderDetailLinkListsTheOrdersAndOpensOne() {
        // The order detail link carries no order UUID and opens the past orders list rather than a
        // single order.
        PastOrdersActivity activity = Robolectric.buildActivity(PastOrdersActivity.class, ConcessionsSDK.getInstance().getIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_ORDER_DETAIL"))).setup().get();
        RecyclerView orders = activity.findViewById(R.id.recycler_view);
        waitFor(() -> text(orders).contains("Clutch City Grill"));
        assertTrue(text(orders).contains("$13.53"));

        // Under Robolectric the row click only records the intent it starts;
        // getNextStartedActivity takes that intent and the test builds the details screen from it.
        rowWithText(orders, "Clutch City Grill").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PastOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        PastOrderDetailsActivity details = Robolectric.buildActivity(PastOrderDetailsActivity.class, detail).setup().get();
        RecyclerView items = details.findViewById(R.id.recycler_view);
        waitFor(() -> text(items).contains("Cheeseburger"));
        // The order_name view shows the vendor's name.
        assertTrue(text(details.findViewById(R.id.order_name)).contains("Clutch City Grill"));
    }

    @Test
    public void orderFeedbackLinkRatesTheOrderAndTheVendorAndSendsIt() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, ConcessionsSDK.getInstance().getIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_ORDER_FEEDBACK?orderUuid=" + mOrder.getUUID()))).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Waiting for a RatingBar as well as the adapter makes sure the first page has its view
        // before page() is asked for it.
        waitFor(() -> pager.getAdapter() != null && find(pager, RatingBar.class) != null);

        View overall = page(activity, OverallFeedbackFragment.class);
        // setRating(4) sets the overall rating directly, without simulated touches.
        find(overall, RatingBar.class).setRating(4);
        ((EditText) overall.findViewById(R.id.edit_text)).setText("Quick service");
        overall.findViewById(R.id.button_next).performClick();
        // The next button moves the pager from page 0 to page 1, the vendor page.
        waitFor(() -> pager.getCurrentItem() == 1);
        View vendor = page(activity, VendorFeedbackFragment.class);
        assertTrue(text(vendor).contains("Clutch City Grill"));
        RecyclerView items = vendor.findViewById(R.id.recycler_view);
        waitFor(() -> text(items).contains("Cheeseburger"));
        find(items, RatingBar.class).setRating(5);
        vendor.findViewById(R.id.button_next).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        // page() is checked for null first because it returns null until the completed page's
        // fragment has a view.
        waitFor(() -> page(activity, CompletedSuccessfullyFragment.class) != null
                && text(page(activity, CompletedSuccessfullyFragment.class)).contains("Thank you for your feedback!"));
    }

    @Test
    public void comingBackToTheLoadedFeedbackShowsNoSpinner() {
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class, ConcessionsSDK.getInstance().getIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_ORDER_FEEDBACK?orderUuid=" + mOrder.getUUID()))).setup();
        ViewPager pager = feedback.get().findViewById(R.id.view_pager);
        ProgressSpinnerView spinner = feedback.get().findViewById(R.id.concessions_progress_bar);
        // The wait ends only once loading has finished, so the later check covers the return to
        // the screen rather than the first load.
        waitFor(() -> pager.getAdapter() != null && !spinner.isSpinning());

        // pause, stop, restart and resume bring the same activity back to the front, as returning
        // from another screen does.
        feedback.pause().stop().restart().resume();
        // Checked at once with no wait: coming back must not set the spinner going again.
        assertFalse(spinner.isSpinning());
    }

    /**
     * Returns the view of the first fragment that has the given type and a view, or null when none
     * does yet; fragments without a view are skipped.
     */
    private static View page(FeedbackActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }
}
