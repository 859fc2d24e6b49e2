/*
 * Error type whose fixed message says the current phone number is not verified.
 */
package com.belrelia.sdk.auth.managers.device

internal class CurrentPhoneNumberNotVerifiedException : Throwable("Current phone number is not verified")
