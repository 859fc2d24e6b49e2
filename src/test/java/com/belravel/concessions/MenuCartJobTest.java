/*
 * Drives the menu screen under Robolectric from its deep link and checks that changes made through
 * a row's quantity counter reach the cart view, the row's counter and the data manager's cart. The
 * first test builds a cart of two burgers and a soda, reads the taxed cart review, then takes a
 * burger back out. The second seeds two burgers through the data manager before the screen opens
 * and removes both with back-to-back taps. Each test runs under the StandIn rule, and UI checks go
 * through waitFor because the text appears only after later updates.
 */
package com.belravel.concessions;

import static com.belravel.concessions.ConcessionsTestSupport.find;
import static com.belravel.concessions.ConcessionsTestSupport.rowWithText;
import static com.belravel.concessions.ConcessionsTestSupport.text;
import static com.belravel.concessions.ConcessionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.ui.menu.MenuActivity;
import com.belravel.concessions.ui.menu.QuantityCounterView;
import com.belravel.concessions.ui.view.CartView;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuCartJobTest {

    @Rule
    public final ConcessionsTestSupport.StandIn standIn = new ConcessionsTestSupport.StandIn();

    @Test
    public void menuLinkShowsTheMenuAndAddedItemsFillTheCartAtTheServersPrices() {
        // The vendorUuid query parameter picks the vendor whose menu loads; setup() takes the
        // activity through create, start and resume.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, ConcessionsSDK.getInstance().getIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_MENU?vendorUuid=v-grill"))).setup().get();
        RecyclerView menu = activity.findViewById(R.id.recycler_view);
        // Waiting on Fountain Soda lets the menu finish binding before the title and the burger's
        // price row are read.
        waitFor(() -> text(menu).contains("Fountain Soda"));
        assertEquals("Clutch City Grill", activity.getTitle().toString());
        assertTrue(text(menu).contains("Cheeseburger\n$12.50"));

        QuantityCounterView burger = find(rowWithText(menu, "Cheeseburger"), QuantityCounterView.class);
        // Child 2 of the counter adds one unit; child 0, used further down, takes one out.
        burger.getChildAt(2).performClick();
        CartView cart = activity.findViewById(R.id.cart_view);
        waitFor(() -> text(cart).contains("$12.50"));
        // The row is looked up again because the cart reload can bind the menu rows again, which
        // would leave the earlier counter reference stale.
        burger = find(rowWithText(menu, "Cheeseburger"), QuantityCounterView.class);
        burger.getChildAt(2).performClick();
        waitFor(() -> text(cart).contains("$25.00"));
        find(rowWithText(menu, "Fountain Soda"), QuantityCounterView.class).getChildAt(2).performClick();
        // 2 × $12.50 = $25.00, and the soda raises that to $31.25, so the soda is priced at $6.25.
        waitFor(() -> text(cart).contains("$31.25"));
        // The label counts units, not lines: 2 burgers + 1 soda = 3.
        assertEquals("3", ((TextView) cart.findViewById(R.id.item_count_label)).getText().toString());
        waitFor(() -> find(rowWithText(menu, "Cheeseburger"), QuantityCounterView.class).getCount() == 2);

        // the cart review adds the tax the venue charges
        Order review = ConcessionsCoreManager.getInstance().getDataManager().getCartReview().blockingGet().getOrders().get(0);
        assertEquals(new BigDecimal("31.25"), review.getSubtotal());
        // $33.83 − $31.25 = $2.58 is added on top of the menu prices.
        assertEquals(new BigDecimal("33.83"), review.getTotal());

        // taking one burger out prices the cart again
        find(rowWithText(menu, "Cheeseburger"), QuantityCounterView.class).getChildAt(0).performClick();
        // $31.25 − $12.50 = $18.75, which leaves one burger and the soda.
        waitFor(() -> text(cart).contains("$18.75"));
    }

    @Test
    public void twoQuickTapsOnMinusTakeBothUnitsOfAnItemOut() {
        // Two adds before the activity opens put two burgers in the cart, so the menu must show
        // them from the cart it loads.
        assertTrue(ConcessionsTestSupport.dataManager().addItem("v-grill", "m-burger").blockingGet().isSuccessful());
        assertTrue(ConcessionsTestSupport.dataManager().addItem("v-grill", "m-burger").blockingGet().isSuccessful());
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, ConcessionsSDK.getInstance().getIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("yc://feature/CONCESSIONS_MENU?vendorUuid=v-grill"))).setup().get();
        RecyclerView menu = activity.findViewById(R.id.recycler_view);
        // Both conditions are needed: the row must exist and its counter must already read 2
        // before the minus taps.
        waitFor(() -> text(menu).contains("Cheeseburger") && find(rowWithText(menu, "Cheeseburger"), QuantityCounterView.class).getCount() == 2);

        // both taps land before the cart reloads and the row is bound again
        QuantityCounterView burger = find(rowWithText(menu, "Cheeseburger"), QuantityCounterView.class);
        // The same counter reference is tapped twice with no wait in between, so both removals
        // must count even though the row has not been bound again.
        burger.getChildAt(0).performClick();
        burger.getChildAt(0).performClick();
        TextView count = activity.findViewById(R.id.cart_view).findViewById(R.id.item_count_label);
        waitFor(() -> "0".equals(count.getText().toString()));
        // Checking the data manager as well proves that both removals reached the stored cart, not
        // only the label.
        assertTrue(ConcessionsTestSupport.dataManager().getCart().blockingGet().getOrders().isEmpty());
    }
}
