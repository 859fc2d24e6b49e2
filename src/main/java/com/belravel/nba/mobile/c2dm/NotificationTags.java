package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The push tags the push server offers the device (a NotificationTags element of Tag children),
 * each with whether it is on for this device.
 */
public class NotificationTags extends ArrayList<NotificationTags.Tag> {

    public NotificationTags(Node node) {
        for (Node tagNode : node.getChildrenWithName("Tag")) {
            add(new Tag(tagNode));
        }
    }

    public static class Tag implements Serializable {
        public String tag_id;
        public String description;
        public boolean enabled_by_default;
        public boolean enabled;
        public boolean hidden;

        public Tag(Node node) {
            tag_id = node.getAttributeWithName("ID");
            description = node.getTextForChild("Description");
            enabled_by_default = node.getBooleanAttributeWithName("EnabledByDefault");
            enabled = node.getBooleanAttributeWithName("Enabled");
            hidden = node.getBooleanAttributeWithName("Hidden");
        }
    }
}
