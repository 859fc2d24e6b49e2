package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Which pre-roll ad plays before videos: the ad unit and its size ("" when there is none), and how
 * often: every default_interval plays (0 = never), or the interval of the video's ad channel; with
 * persist_counter the play count is kept across sessions and the first ad comes after
 * initial_grace_period plays.
 */
public class PrerollConfig implements Serializable {
    public String ad_unit_id = "";
    public String size = "";
    public HashMap<String, Integer> channel_interval;
    public int default_interval = 0;
    public boolean persist_counter = false;
    public int initial_grace_period = 0;

    public PrerollConfig() {
    }

    public PrerollConfig(Node node) {
        ad_unit_id = node.hasAttributeWithName("AdUnitId") ? node.getAttributeWithName("AdUnitId") : node.getTextForChild("AdUnitId");
        size = node.hasAttributeWithName("Size") ? node.getAttributeWithName("Size") : node.getTextForChild("Size");
        if (ad_unit_id == null) ad_unit_id = "";
        if (size == null) size = "";
        default_interval = intValue(node, "DefaultInterval");
        initial_grace_period = intValue(node, "InitialGracePeriod");
        persist_counter = "true".equalsIgnoreCase(value(node, "PersistCounter"));
        for (Node channel : node.getChildrenWithName("Channel")) {
            if (channel_interval == null) channel_interval = new HashMap<>();
            channel_interval.put(value(channel, "Name"), intValue(channel, "Interval"));
        }
    }

    private static String value(Node node, String name) {
        return node.hasAttributeWithName(name) ? node.getAttributeWithName(name) : node.getTextForChild(name);
    }

    private static int intValue(Node node, String name) {
        try {
            return Integer.parseInt(value(node, name).trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
