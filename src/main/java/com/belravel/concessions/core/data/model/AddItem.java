/*
 * Describes an item to add. The constructors set the vendor, object and quantity, then optionally
 * a parent line item or a list of nested sub-items, and Gson writes each field under its JSON key.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class AddItem implements Serializable {

    @SerializedName("VendorUUID")
    private String vendorUUID;

    @SerializedName("ObjectUUID")
    private String objectUUID;

    @SerializedName("Quantity")
    private int quantity;

    @SerializedName("Preference")
    private String preference;

    @SerializedName("SubItems")
    private List<AddItem> subItems;

    @SerializedName("ParentLineItemUUID")
    private String lineItemUUID;

    public String getVendorUUID() {
        return vendorUUID;
    }

    public String getObjectUUID() {
        return objectUUID;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPreference() {
        return preference;
    }

    public List<AddItem> getSubItems() {
        return subItems;
    }

    public String getLineItemUUID() {
        return lineItemUUID;
    }

    public AddItem(String vendorUUID, String objectUUID, int quantity) {

        this.vendorUUID = vendorUUID;

        this.objectUUID = objectUUID;

        this.quantity = quantity;

    }

    /** The preference is the parent line item that a child item is added to. */

    public AddItem(String vendorUUID, String objectUUID, int quantity, String preference) {

        this(vendorUUID, objectUUID, quantity);

        this.preference = preference;

        // Both keys carry the same value, so the request names the parent under "Preference" and
        // "ParentLineItemUUID" alike.
        this.lineItemUUID = preference;

    }

    public AddItem(String vendorUUID, String objectUUID, int quantity, List<AddItem> subItems) {

        this(vendorUUID, objectUUID, quantity);

        // Sub-items are AddItems themselves, so an item with options can nest to any depth; the
        // list is stored as passed.
        this.subItems = subItems;

    }
}
