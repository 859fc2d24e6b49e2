/*
 * Sends a list of strings under the key Items; unlike AddItemsRequest, the entries are plain
 * strings, not AddItem objects.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class RemoveItemsRequest implements Serializable {

    @SerializedName("Items")
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public RemoveItemsRequest(List<String> items) {

        this.items = items;

    }
}
