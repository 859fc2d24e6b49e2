package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** The ad feed of a screen: its inline ads and where in the list they start. */
public class AdsData {
    /** One ad: what it shows and where a tap leads. */
    public static class Ad implements Serializable {
        public String id;
        public String title;
        public String type;
        public String image_url;
        public String media_url;
        public String clickthrough_url;

        public Ad(Node node) {
            id = node.getAttributeWithName("Id");
            if (id.isEmpty()) id = node.getTextForChild("Id");
            title = node.getTextForChild("Title");
            type = node.hasAttributeWithName("Type") ? node.getAttributeWithName("Type") : node.getTextForChild("Type");
            image_url = node.getTextForChild("ImageUrl");
            media_url = node.getTextForChild("MediaUrl");
            clickthrough_url = node.getTextForChild("ClickthroughUrl");
        }
    }

    /** The inline ads placed into a list, from position starting_index on. */
    public static class InlineAds implements Serializable {
        public final List<Ad> ads = new ArrayList<>();
        public int starting_index;
        public int frequency;
        /** Custom DFP targeting parameters the feed overrides. */
        public final HashMap<String, String> overrideDFPParameters = new HashMap<>();

        public InlineAds(Node node) {
            starting_index = node.getIntAttributeWithName("StartingIndex", 0);
            frequency = node.getIntAttributeWithName("Spacing", 0);
            for (Node adNode : node.getChildrenWithName("Ad")) {
                ads.add(new Ad(adNode));
            }
            for (Node param : node.getChildWithName("DFPParameters").getAllChildren()) {
                overrideDFPParameters.put(param.name, param.text);
            }
        }

        public int size() {
            return ads.size();
        }

        public boolean isEmpty() {
            return ads.isEmpty();
        }

        /** Adds the host screen's DFP targeting parameters; they win over the feed's. */
        public void overrideDFPParameters(Map<String, String> parameters) {
            overrideDFPParameters.putAll(parameters);
        }
    }
}
