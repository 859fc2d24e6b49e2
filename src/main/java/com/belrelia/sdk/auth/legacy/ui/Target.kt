package com.belrelia.sdk.auth.legacy.ui

/** Where the legacy sign-in entry goes straight to; none shows the chooser. */
enum class Target { SignUp, Login }
