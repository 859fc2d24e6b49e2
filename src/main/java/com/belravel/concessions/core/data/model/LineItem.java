/*
 * A cart line as Gson reads it: product, quantity, total and string customizations. Child lines
 * are nested as LineItems of their own, so a line and its options form a tree.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class LineItem implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Product")
    private Product product;

    /**
     * An absent "Quantity" leaves 0. The total is a BigDecimal, so amounts keep their exact
     * decimal digits.
     */
    @SerializedName("Quantity")
    private int quantity;

    @SerializedName("Total")
    private BigDecimal total;

    @SerializedName("ChildItems")
    private List<LineItem> childItems;

    @SerializedName("StringCustomizations")
    private List<LineItemStringCustomization> stringCustomizations;

    public String getUUID() {
        return UUID;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public List<LineItem> getChildItems() {
        return childItems;
    }

    public List<LineItemStringCustomization> getStringCustomizations() {
        return stringCustomizations;
    }
}
