/*
 * Describes one menu entry as mapped from JSON: its type, the product it sells, whether it is
 * chosen by default or required, and the minimum and maximum counts allowed. Child items repeat
 * the same structure, so an entry can hold further entries to any depth.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class MenuItem implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Type")
    private String type;

    @SerializedName("Product")
    private Product product;

    /**
     * Named mDefault because default is a Java keyword; the JSON key is still Default.
     */
    @SerializedName("Default")
    private boolean mDefault;

    @SerializedName("Required")
    private boolean required;

    @SerializedName("Minimum")
    private int minimum;

    @SerializedName("Maximum")
    private int maximum;

    /**
     * Null when the JSON has no ChildItems key.
     */
    @SerializedName("ChildItems")
    private List<MenuItem> childItems;

    public String getUUID() {
        return UUID;
    }

    public String getType() {
        return type;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public boolean isRequired() {
        return required;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public List<MenuItem> getChildItems() {
        return childItems;
    }
}
