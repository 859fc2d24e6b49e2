package com.belrelia.sdk.auth.exceptions

/**
 * No sign-in session was saved for biometric login.
 */
class NoSavedSessionException : Exception("No saved session")
