/*
 * Error whose message tells callers to start an AuthManager session first.
 */
package com.belrelia.sdk.auth.state

class AuthSessionNotStartedException : Exception("Call AuthManager.startSession first")
