package com.belravel.nba.mobile.home.cards;

import androidx.annotation.NonNull;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A Preset of a card's style that applies when its item carries the preset's override condition.
 * Presets sort by priority, the lowest number first.
 */
public class CardPreset implements Comparable<CardPreset>, Serializable {

    private final String name;
    private final String overrideCondition;
    private final int overridePriority;

    public CardPreset(Node node) {
        name = node.text;
        overrideCondition = node.getAttributeWithName("OverrideCondition");
        int priority;
        try {
            priority = Integer.parseInt(node.getAttributeWithName("OverridePriority").trim());
        } catch (NumberFormatException e) {
            priority = Integer.MAX_VALUE;
        }
        overridePriority = priority;
    }

    public String getName() {
        return name;
    }

    public String getOverrideCondition() {
        return overrideCondition;
    }

    public int getOverridePriority() {
        return overridePriority;
    }

    @Override
    public int compareTo(@NonNull CardPreset other) {
        return Integer.compare(overridePriority, other.overridePriority);
    }
}
