package com.belravel.common.android.onboarding.modern;

import com.google.gson.annotations.SerializedName;

/** How the onboarding pages show their progress: dots, a bar, or not at all. */
public enum ProgressViewStyle {
    @SerializedName("dots") DOTS,
    @SerializedName("bar") BAR,
    @SerializedName("none") NONE
}
