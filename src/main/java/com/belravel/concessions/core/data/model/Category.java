/*
 * Holds a category's name as Gson reads it from "Name", null when that key is absent.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class Category implements Serializable {

    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
