package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The filter buttons of a media feed, in feed order; empty when the feed names none.
 */
public class ButtonData extends ArrayList<Object> {
    public ButtonData(Node node) {
        if (node == null) return;
        for (Node button : node.getChildrenWithName("Button")) {
            add(new ButtonItem(button));
        }
    }
}
