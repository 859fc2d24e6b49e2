/*
 * Builds the analytics page for each screen from the response that screen holds. The constructor
 * picks the minor key (venue ID, vendor UUID, system UUID, order UUID or payment processor) and
 * adds a count or name only when the response has that data. A null response or a missing nested
 * object yields an empty minor key and no extra parameters.
 */
package com.belravel.concessions.analytics;

import com.belravel.concessions.core.data.model.System;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.MenuForVendorResponse;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.data.model.response.VendorResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;

/**
 * The SDK's analytics pages. Each takes the response its screen shows, which may still be null.
 */
public final class Pages {

    private Pages() {}

    /** A page with no extra parameters, for the simple screens. */
    public static class SimplePage extends Page {
        /**
         * Any page type can be used here; a null minor key becomes empty.
         */
        public SimplePage(PageType pageType, String minor) {
            super(pageType, minor);
        }
    }

    public static class VendorsPage extends Page {
        public VendorsPage(VendorsResponse response) {
            // A null response or venue gives the empty minor key. "vendor_count" is the list size
            // as text (12 vendors give "12") and is left out when the list is null.
            super(PageType.VENDORS, response != null && response.getVenue() != null ? response.getVenue().getVenueId() : "");
            if (response != null && response.getVendors() != null) {
                mParameters.put("vendor_count", String.valueOf(response.getVendors().size()));
            }
        }
    }

    public static class MenuPage extends Page {
        public MenuPage(MenuForVendorResponse response) {
            super(PageType.MENU, response != null && response.getVendor() != null ? response.getVendor().getUUID() : "");
            if (response != null && response.getVendor() != null) {
                // The name is stored as returned, so a vendor without a name gives a null value.
                mParameters.put("vendor_name", response.getVendor().getName());
            }
        }
    }

    public static class ScanItemsPage extends Page {
        public ScanItemsPage(VendorResponse response) {
            super(PageType.SCAN_ITEMS, response != null && response.getVendor() != null ? response.getVendor().getUUID() : "");
        }
    }

    public static class AuthenticationPage extends Page {
        public AuthenticationPage(System system) {
            super(PageType.AUTHENTICATION, system != null ? system.getUUID() : "");
        }
    }

    public static class OrderFeedbackPage extends Page {
        public OrderFeedbackPage(CartResponse response, String orderUUID) {
            // A null orderUUID becomes "" in Page.
            super(PageType.ORDER_FEEDBACK, orderUUID);
        }
    }

    public static class SelectPaymentMethodPage extends Page {
        public SelectPaymentMethodPage(PaymentMethodsResponse response, String paymentProcessor) {
            // Counts the same way as ManagePaymentMethodsPage; only the page type differs, so
            // hosts can tell the two screens apart.
            super(PageType.SELECT_PAYMENT_METHOD, paymentProcessor);
            if (response != null && response.getPaymentMethods() != null) {
                mParameters.put("payment_method_count", String.valueOf(response.getPaymentMethods().size()));
            }
        }
    }

    public static class ManagePaymentMethodsPage extends Page {
        public ManagePaymentMethodsPage(PaymentMethodsResponse response, String paymentProcessor) {
            super(PageType.MANAGE_PAYMENT_METHODS, paymentProcessor);
            if (response != null && response.getPaymentMethods() != null) {
                mParameters.put("payment_method_count", String.valueOf(response.getPaymentMethods().size()));
            }
        }
    }
}
