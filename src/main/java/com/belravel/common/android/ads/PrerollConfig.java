package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** Which pre-roll ad plays before videos: the ad unit and its size ("" when there is none). */
public class PrerollConfig implements Serializable {
    public String ad_unit_id = "";
    public String size = "";

    public PrerollConfig() {
    }

    public PrerollConfig(Node node) {
        ad_unit_id = node.hasAttributeWithName("AdUnitId") ? node.getAttributeWithName("AdUnitId") : node.getTextForChild("AdUnitId");
        size = node.hasAttributeWithName("Size") ? node.getAttributeWithName("Size") : node.getTextForChild("Size");
        if (ad_unit_id == null) ad_unit_id = "";
        if (size == null) size = "";
    }
}
