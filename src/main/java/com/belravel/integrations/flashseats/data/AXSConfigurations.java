/*
 * Wraps the backend's "configurations" array. The list starts out empty, so a new instance, or
 * JSON without that key, gives an empty list instead of null.
 */
package com.belravel.integrations.flashseats.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model for dynamic AXS Configuration.
 */
public class AXSConfigurations implements Serializable {
    @SerializedName("configurations")
    private List<AXSConfiguration> configurations = new ArrayList<>();

    public List<AXSConfiguration> getConfigurations() {
        return configurations;
    }
}
