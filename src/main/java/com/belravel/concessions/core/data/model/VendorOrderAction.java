/*
 * Holds an action attached to a vendor order, read by Gson from the Type and Title keys. The type
 * is kept as the raw string, and the nested enum is not applied to it here.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class VendorOrderAction implements Serializable {
    public enum Type {REORDER, VIEW_MENU, VENDOR_ORDER_WEBPAGE, ORDER_FEEDBACK, SCAN_ITEMS}

    @SerializedName("Type")
    private String mType;

    @SerializedName("Title")
    private String mTitle;

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }
}
