/*
 * Error type whose fixed message says verification must be initialized first.
 */
package com.belrelia.sdk.auth.managers.device

internal class SessionNotInitializedException : Throwable("You should initialize verification first")
