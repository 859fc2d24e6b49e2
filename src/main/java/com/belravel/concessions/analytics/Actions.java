/*
 * Builds the analytics actions the SDK reports. Each Action subclass fills an ordered string map
 * in its constructor from the models it is given, and AnalyticsManager.performAction hands the
 * name and map to the host's callbacks. Keys are snake_case names, and a value can be null where a
 * constructor accepts a null input.
 */
package com.belravel.concessions.analytics;

import com.belravel.concessions.ads.model.FullPageAd;
import com.belravel.concessions.core.data.model.AddItem;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.MenuItem;
import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.request.SubmitOrderFeedbackRequest;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.core.data.model.response.VendorResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user actions the SDK reports. An action's name is its class name less "Action".
 */
public final class Actions {

    private Actions() {}

    public abstract static class Action {
        /**
         * A LinkedHashMap keeps keys in the order the constructors put them and accepts null
         * values, such as "page" when no page is known.
         */
        protected final Map<String, String> mParameters = new LinkedHashMap<>();

        /**
         * Removes every "Action" in the simple class name, not only the suffix. For example,
         * FullPageAdClickAction gives "FullPageAdClick" and AddPaymentMethodAction gives
         * "AddPaymentMethod".
         */
        public String getName() {
            return getClass().getSimpleName().replace("Action", "");
        }

        /**
         * Returns the live map, so a receiver that changes it changes this action's parameters.
         */
        public Map<String, String> getParameters() {
            return mParameters;
        }
    }

    public static class AddPaymentMethodAction extends Action {
        public AddPaymentMethodAction(String paymentProcessor) {
            mParameters.put("payment_processor", paymentProcessor);
        }
    }

    /**
     * Puts no parameters, so the host receives an empty map.
     */
    public static class AuthenticationCancelAction extends Action {
        public AuthenticationCancelAction() {
        }
    }

    public static class AuthenticationSubmitAction extends Action {
        public AuthenticationSubmitAction(UnauthenticatedSystemsResponse systemsResponse) {
        }
    }

    public static class BackButtonAction extends Action {
        public BackButtonAction(Page page) {
            // A null page is reported as a null "page" value rather than being left out.
            mParameters.put("page", page != null ? page.getPageType().name() : null);
        }
    }

    public static class CheckoutAction extends Action {
        public CheckoutAction(Page page) {
            mParameters.put("page", page != null ? page.getPageType().name() : null);
        }
    }

    public static class EditVendorOrderAction extends Action {
        public EditVendorOrderAction(VendorOrder vendorOrder) {
            // vendorOrder must not be null, because its UUID is read without a check; the same
            // holds for the other vendor-order actions.
            mParameters.put("vendor_order", vendorOrder.getUUID());
        }
    }

    public static class ErrorDialogAction extends Action {
        /**
         * Both strings go in as given, null included.
         */
        public ErrorDialogAction(String title, String message) {
            mParameters.put("title", title);
            mParameters.put("message", message);
        }
    }

    public static class FullPageAdClickAction extends Action {
        public FullPageAdClickAction(FullPageAd fullPageAd) {
            // A null ad still produces the action, with a null "clickthrough_url".
            mParameters.put("clickthrough_url", fullPageAd != null ? fullPageAd.getClickthroughURL() : null);
        }
    }

    public static class MenuAddChildItemAction extends Action {
        public MenuAddChildItemAction(MenuItem menuItem, String vendorUUID, LineItem lineItem) {
            // menuItem and lineItem must be non-null; vendorUUID may be null and is stored as is.
            mParameters.put("item", menuItem.getUUID());
            mParameters.put("vendor", vendorUUID);
            mParameters.put("line_item", lineItem.getUUID());
        }
    }

    public static class MenuAddItemAction extends Action {
        public MenuAddItemAction(MenuItem menuItem, String vendorUUID, List<AddItem> defaultItems) {
            mParameters.put("item", menuItem.getUUID());
            mParameters.put("vendor", vendorUUID);
        }
    }

    public static class MenuItemStringCustomizationAction extends Action {
        public MenuItemStringCustomizationAction(MenuItem menuItem, LineItem lineItem, String value) {
            mParameters.put("item", menuItem.getUUID());
            mParameters.put("line_item", lineItem.getUUID());
        }
    }

    public static class MenuItemViewImageAction extends Action {
        public MenuItemViewImageAction(MenuItem menuItem) {
            mParameters.put("item", menuItem.getUUID());
        }
    }

    public static class MenuRemoveChildItemAction extends Action {
        public MenuRemoveChildItemAction(LineItem lineItem) {
            // Unlike MenuRemoveItemAction, this constructor needs a non-null lineItem.
            mParameters.put("line_item", lineItem.getUUID());
        }
    }

    public static class MenuRemoveItemAction extends Action {
        public MenuRemoveItemAction(LineItem lineItem) {
            // A null lineItem gives a null "line_item" value.
            mParameters.put("line_item", lineItem != null ? lineItem.getUUID() : null);
        }
    }

    public static class OrderFeedbackSubmitAction extends Action {
        public OrderFeedbackSubmitAction(SubmitOrderFeedbackRequest request, String orderUUID) {
            mParameters.put("order", orderUUID);
            // toPlainString avoids exponent notation: a rating of 4.50 is sent as "4.50" and 1E+1
            // as "10", and no rating gives null. request itself must be non-null.
            mParameters.put("rating", request.getRating() != null ? request.getRating().toPlainString() : null);
        }
    }

    public static class ReorderVendorOrderAction extends Action {
        public ReorderVendorOrderAction(VendorOrder vendorOrder) {
            mParameters.put("vendor_order", vendorOrder.getUUID());
        }
    }

    public static class ScanItemsVendorOrderAction extends Action {
        public ScanItemsVendorOrderAction(VendorOrder vendorOrder) {
            mParameters.put("vendor_order", vendorOrder.getUUID());
        }
    }

    public static class ScanManualEntryAction extends Action {
        public ScanManualEntryAction(String code, VendorResponse vendorResponse) {
            mParameters.put("code", code);
        }
    }

    public static class VendorOrderViewWebpageAction extends Action {
        public VendorOrderViewWebpageAction(VendorOrder vendorOrder) {
            mParameters.put("vendor_order", vendorOrder.getUUID());
        }
    }

    public static class VendorViewImageAction extends Action {
        public VendorViewImageAction(VendorsResponse vendorsResponse, Vendor vendor) {
            // vendor must be non-null; only its UUID is recorded.
            mParameters.put("vendor", vendor.getUUID());
        }
    }
}
