package com.belravel.common.android.onboarding;

/**
 * Supplied by the app with the onboarding config: it carries out the actions of the onboarding
 * pages' buttons.
 */
public interface OnboardingPageActionFactory {
}
