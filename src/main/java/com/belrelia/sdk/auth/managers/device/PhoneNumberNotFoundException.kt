/*
 * Error type whose fixed message says no phone number is registered for the user.
 */
package com.belrelia.sdk.auth.managers.device

internal class PhoneNumberNotFoundException : Throwable("A phone number is not registered for given user")
