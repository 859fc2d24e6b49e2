/*
 * Holds one location as read from JSON: its UUID, its name and a nested list of child locations,
 * which can form a tree of any depth.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class Location implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Name")
    private String name;

    @SerializedName("ChildLocations")
    private List<Location> childLocations;

    public String getUUID() {
        return UUID;
    }

    public String getName() {
        return name;
    }

    public List<Location> getChildLocations() {
        return childLocations;
    }

    /**
     * Sets only the UUID and name, so getChildLocations returns null for objects built this way.
     */
    public Location(String UUID, String name) {

        this.UUID = UUID;

        this.name = name;

    }
}
