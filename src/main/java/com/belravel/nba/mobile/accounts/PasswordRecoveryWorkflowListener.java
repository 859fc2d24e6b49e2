package com.belravel.nba.mobile.accounts;

/**
 * The screen that runs the password recovery steps: each step's screen hands over what it
 * collected (a ForgotPasswordData, or null) when it is done.
 */
public interface PasswordRecoveryWorkflowListener {
    void onStepCompleted(YCForgotPasswordActivity.RecoveryState state, Object stepData);
}
