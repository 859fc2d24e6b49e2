package com.belravel.common.android.onboarding;

/** Tells whether the user already granted what an onboarding page's action asks for. */
public interface OnboardingSettingsChecker {
    boolean hasOptedIn(OnboardingPage.PageActionType action);
}
