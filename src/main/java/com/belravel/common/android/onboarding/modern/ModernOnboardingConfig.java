package com.belravel.common.android.onboarding.modern;

import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modern onboarding config, read by Gson from the config server's JSON: the style and the
 * pages, each with its texts, image and buttons; a button carries the actions it runs in order
 * (each a map with an "action" key: PUSH, LOCATION, NEXT, DONE or LINK with a "url").
 */
public class ModernOnboardingConfig implements OnboardingConfig {

    @SerializedName("style")
    private Style mStyle;
    @SerializedName("pages")
    private List<Page> mPages;

    /** The pages not yet viewed on this device; set by ModernOnboardingManager when it loads. */
    private transient List<Page> mPagesToShow = new ArrayList<>();

    public Style getStyle() {
        return mStyle;
    }

    public List<Page> getPages() {
        return mPages == null ? new ArrayList<>() : mPages;
    }

    public List<Page> getPagesToShow() {
        return mPagesToShow;
    }

    void setPagesToShow(List<Page> pages) {
        mPagesToShow = pages;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return mPagesToShow != null && !mPagesToShow.isEmpty();
    }

    /** True when any page has a button that runs the given action. */
    @Override
    public boolean hasPage(OnboardingPage.PageActionType actionType) {
        for (Page page : getPages()) {
            for (Button button : page.getButtons()) {
                for (Map<String, String> action : button.getActions()) {
                    if (OnboardingPage.PageActionType.fromString(action.get("action")) == actionType) return true;
                }
            }
        }
        return false;
    }

    public static class Page {
        @SerializedName("id")
        private String mId;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("description")
        private String mDescription;
        @SerializedName("imageUrl")
        private String mImageUrl;
        @SerializedName("buttons")
        private List<Button> mButtons;

        public String getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public List<Button> getButtons() {
            return mButtons == null ? new ArrayList<>() : mButtons;
        }
    }

    public static class Button {
        @SerializedName("title")
        private String mTitle;
        @SerializedName("actions")
        private List<HashMap<String, String>> mActions;

        public String getTitle() {
            return mTitle;
        }

        public List<HashMap<String, String>> getActions() {
            return mActions == null ? new ArrayList<>() : mActions;
        }
    }
}
