/*
 * Collects the callbacks that menu adapters use to tell their screen about cart changes. These
 * cover a counter adding or removing an item, adding, removing or deleting a customization,
 * updating a required customization, and entering text for a customization. The class only holds
 * these nested interfaces.
 */
package com.belravel.concessions.ui.menu;

import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.MenuItem;

/**
 * What the menu adapters report to their screen.
 */
public final class MenuAdapterInterfaces {

    /**
     * The private constructor means the holder can never be instantiated; only its nested
     * interfaces are used.
     */
    private MenuAdapterInterfaces() {}

    public interface OnOrderUpdateListener {
        void onOrderAdded(QuantityCounterView quantityCounterView, MenuItem menuItem);

        void onOrderRemoved(QuantityCounterView quantityCounterView, LineItem lineItem);
    }

    public interface OnCustomizationItemUpdateListener {
        void onCustomizationItemAdded(MenuItem menuItem, LineItem lineItem);

        void onCustomizationItemRemoved(LineItem lineItem);
    }

    public interface OnCustomizationDeleteClickListener {
        void onCustomizationDeleteClick(LineItem lineItem);
    }

    public interface OnRequiredCustomizationItemUpdateListener {
        void onCustomizationItemUpdated(MenuItem menuItem, LineItem lineItem);
    }

    public interface OnStringCustomizationItemUpdateListener {
        void onStringCustomizationItemUpdated(String string, MenuItem menuItem, LineItem lineItem);
    }
}
