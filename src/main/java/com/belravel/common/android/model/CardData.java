package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The CardData block of a feed item: where a tap on its card leads, and the conditions that pick
 * a style override for it.
 */
public class CardData implements Serializable {
    /** Implemented by feed items that carry a CardData block. */
    public interface CardDataProvider {
        CardData getCardData();
    }

    private final String clickthroughURL;
    private final HashMap<String, String> overrideConditions = new HashMap<>();

    public CardData(Node node) {
        if (node == null) node = new Node();
        String url = node.getTextForChild("ClickthroughURL");
        if (url == null || url.isEmpty()) url = node.getTextForChild("ClickthroughUrl");
        clickthroughURL = url == null ? "" : url;
        Node conditions = node.getChildWithName("OverrideConditions");
        if (conditions != null) {
            for (Node condition : conditions.getAllChildren()) {
                overrideConditions.put(condition.name, condition.text == null ? "" : condition.text);
            }
        }
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }

    public HashMap<String, String> getOverrideConditions() {
        return overrideConditions;
    }
}
