package com.belravel.loyalty.model.achievement;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A loyalty achievement: points earned once its requirements (actions) are met. Its display
 * fields (title, description, images, click URL) come as a JSON string in "ExtraData", parsed
 * on demand by {@link #getExtraData(String)}.
 */
public class Achievement implements Serializable {

    @SerializedName("AchievementID")
    private String id = "";

    @SerializedName("Name")
    private String name = "";

    @SerializedName("PointValue")
    private long points = 0;

    @SerializedName("ExtraData")
    private String extraDataJSONString = "";

    @SerializedName("Requirement")
    private List<Requirement> requirements = new ArrayList<>();

    private transient AchievementExtraData extraData;

    public String getId() { return id; }

    public String getName() { return name; }

    public long getPoints() { return points; }

    public String getExtraDataJSONString() { return extraDataJSONString; }

    public List<Requirement> getRequirements() {
        return requirements == null ? new ArrayList<>() : requirements;
    }

    /** Parses the given extra-data JSON (normally {@link #getExtraDataJSONString()}); null when empty or malformed. */
    public AchievementExtraData getExtraData(String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                extraData = new Gson().fromJson(jsonString, AchievementExtraData.class);
            } catch (Exception e) {
                extraData = null;
            }
        }
        return extraData;
    }
}
