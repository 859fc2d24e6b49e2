/*
 * Opens the vendors screen from its deep link and checks that choosing a category narrows the list
 * from both vendors to one. The vendor list and the category list are each waited on before being
 * read or clicked.
 */
package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.belravel.concessions.ui.vendors.VendorsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VendorsJobTest {

    @Rule
    public final ConcessionsTestSupport.StandIn standIn = new ConcessionsTestSupport.StandIn();

    @Test
    public void vendorsLinkListsTheVendorsAndACategoryFiltersThem() {
        VendorsActivity activity = Robolectric.buildActivity(VendorsActivity.class, ConcessionsSDK.getInstance()
                .getIntent(RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_VENDORS"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter holds two vendors, Clutch City Grill and Rockets Taqueria.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> text(list).contains("Rockets Taqueria"));
        assertTrue(text(list).contains("Clutch City Grill"));

        RecyclerView categories = activity.findViewById(R.id.vendor_category_recycler_view);
        waitFor(() -> text(categories).contains("Mexican"));
        // Child 2 is the third category view shown; clicking it must leave only Rockets Taqueria.
        categories.getChildAt(2).performClick();
        // Counting adapter items rather than views checks the filtered data itself.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(list).contains("Rockets Taqueria"));
        assertFalse(text(list).contains("Clutch City Grill"));
    }
}
