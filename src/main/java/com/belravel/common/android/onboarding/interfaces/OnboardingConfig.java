package com.belravel.common.android.onboarding.interfaces;

/** The onboarding pages an app shows on its first starts. */
public interface OnboardingConfig {
    boolean hasOnBoardingPagesToShow();
}
