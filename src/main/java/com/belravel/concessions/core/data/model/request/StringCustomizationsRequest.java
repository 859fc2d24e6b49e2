/*
 * Wraps a list of StringCustomization pairs under the key StringCustomizations as a request body,
 * keeping the list reference as given.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class StringCustomizationsRequest implements Serializable {

    @SerializedName("StringCustomizations")
    private List<com.belravel.concessions.core.data.model.StringCustomization> stringCustomizations;

    public List<com.belravel.concessions.core.data.model.StringCustomization> getStringCustomizations() {
        return stringCustomizations;
    }

    /**
     * Each entry carries a UUID and a text value; null or empty lists pass through unchecked.
     */
    public StringCustomizationsRequest(List<com.belravel.concessions.core.data.model.StringCustomization> stringCustomizations) {

        this.stringCustomizations = stringCustomizations;

    }
}
