/*
 * Koin singleton that holds both change-phone-number flows and both email verification providers.
 * On each call it returns the one that matches how the current user signed in. Screens ask it for
 * the flow and the email step separately, so both answers come from the same sign-in check.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationProvider
import com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityChangePhoneNumberFlow
import com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityEmailVerificationProvider
import com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyChangePhoneNumberFlow
import com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyEmailVerificationProvider
import com.belrelia.sdk.ui.WebLoginManager
import org.koin.core.annotation.Single

/**
 * Picks the change-phone-number flow and its email step by how the user signed in: a web
 * (identity) sign-in takes the identity flow, any other the legacy one.
 */
@Single
internal class ChangePhoneNumberFlowProvider(
    private val webLoginManager: WebLoginManager,
    private val legacyChangePhoneNumberFlow: LegacyChangePhoneNumberFlow,
    private val identityChangePhoneNumberFlow: IdentityChangePhoneNumberFlow,
    private val legacyEmailVerificationProvider: LegacyEmailVerificationProvider,
    private val identityEmailVerificationProvider: IdentityEmailVerificationProvider,
) {
    /**
     * Asks webLoginManager again on every call rather than keeping the answer, so a change of
     * sign-in between calls changes which flow comes back.
     */
    fun getFlow(): ChangePhoneNumberFlow =
        if (webLoginManager.signedInViaWebLogin()) identityChangePhoneNumberFlow else legacyChangePhoneNumberFlow

    /**
     * Uses the same test as getFlow. Calls made while the sign-in is unchanged return an email
     * step that matches the flow.
     */
    fun getEmailVerificationProvider(): EmailVerificationProvider =
        if (webLoginManager.signedInViaWebLogin()) identityEmailVerificationProvider else legacyEmailVerificationProvider
}
