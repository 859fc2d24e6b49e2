/*
 * Wraps a list of AddItem entries under the JSON key Items as a request body; the list reference
 * is kept as passed, without a copy or check.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class AddItemsRequest implements Serializable {

    @SerializedName("Items")
    private List<com.belravel.concessions.core.data.model.AddItem> items;

    public List<com.belravel.concessions.core.data.model.AddItem> getItems() {
        return items;
    }

    public AddItemsRequest(List<com.belravel.concessions.core.data.model.AddItem> items) {

        this.items = items;

    }
}
