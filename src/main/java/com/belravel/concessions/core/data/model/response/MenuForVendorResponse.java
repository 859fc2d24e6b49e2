/*
 * Result of both menu calls, vendors/default/menu and vendors/{vendorID}/menu, bundling the
 * vendor, its venue, display options and the menu item list.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class MenuForVendorResponse implements Serializable {

    @SerializedName("Vendor")
    private Vendor vendor;

    @SerializedName("Venue")
    private Venue venue;

    /**
     * Parsed from a nested JSON object; a missing object leaves this null, while an object without
     * SectionsCollapsible gives false, so check for null before reading the flag.
     */
    @SerializedName("DisplayOptions")
    private DisplayOptions displayOptions;

    @SerializedName("MenuItems")
    private List<MenuItem> menuItems;

    public Vendor getVendor() {
        return vendor;
    }

    public Venue getVenue() {
        return venue;
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public static class DisplayOptions implements Serializable {

        @SerializedName("SectionsCollapsible")
        private boolean sectionsCollapsible;

        public boolean isSectionsCollapsible() {
            return sectionsCollapsible;
        }
    }
}
