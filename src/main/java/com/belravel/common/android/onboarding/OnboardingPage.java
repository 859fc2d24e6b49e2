/*
 * Builds one onboarding page from an XML config node. create copies the node's Id, texts and
 * position onto a new page, and PageActionType.fromString turns the action text into a constant.
 */
package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Locale;

/**
 * One page of the onboarding config: its id, position, texts, image, and the action its button
 * asks of the user (allow push, allow location, sign in ...).
 */
public class OnboardingPage implements Serializable {
    public enum PageActionType {
        PUSH, LOCATION, CAMERA, ACCOUNT, CONSENT, FAVORITE_TEAM, FAVORITE_PLAYER, NONE;

        public static PageActionType fromString(String value) {
            if (value == null) return NONE;
            // Matching ignores case and surrounding spaces and treats inner spaces as underscores,
            // so " favorite team" gives FAVORITE_TEAM, while an unknown word gives NONE. Locale.US
            // keeps upper-casing independent of the device language.
            String v = value.trim().toUpperCase(Locale.US).replace(' ', '_');
            for (PageActionType type : values()) {
                if (type.name().equals(v)) return type;
            }
            return NONE;
        }
    }

    public String id;
    public int index;
    public String title;
    public String description;
    public String imageUrl;
    public String buttonText;
    public PageActionType action = PageActionType.NONE;

    public static OnboardingPage create(Node data, int index) {
        OnboardingPage page = new OnboardingPage();
        page.index = index;
        // Without an Id attribute, the position serves as the id; for example, index 2 gives "2".
        page.id = data.hasAttributeWithName("Id") ? data.getAttributeWithName("Id") : String.valueOf(index);
        page.title = data.getTextForChild("Title");
        page.description = data.getTextForChild("Description");
        page.imageUrl = data.getTextForChild("ImageUrl");
        page.buttonText = data.getTextForChild("ButtonText");
        // The Action attribute takes precedence over an Action child element; text that names no
        // known action gives NONE.
        page.action = PageActionType.fromString(data.hasAttributeWithName("Action") ? data.getAttributeWithName("Action") : data.getTextForChild("Action"));
        return page;
    }
}
