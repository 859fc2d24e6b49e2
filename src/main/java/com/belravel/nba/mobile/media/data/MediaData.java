package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: its groups of items, its filter buttons, and how its thumbnails are shown
 * (large by default, cropped from the top).
 */
public class MediaData extends ArrayList<MediaGroup> {
    public ButtonData buttons;
    public boolean hasLargeImages;
    public boolean topCropImages;

    public MediaData(Node node) {
        hasLargeImages = node.getBooleanAttributeWithName("LargeImages");
        topCropImages = node.getBooleanAttributeWithName("TopCrop");
        buttons = new ButtonData(node.getChildWithName("Buttons"));
        for (Node group : node.getChildrenWithName("Group")) {
            add(new MediaGroup(group));
        }
    }
}
