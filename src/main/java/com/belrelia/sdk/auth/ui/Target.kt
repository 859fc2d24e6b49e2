package com.belrelia.sdk.auth.ui

import kotlinx.serialization.Serializable

/** What an [AuthRoutingScreen] should hand off to. Carried as a nav arg; must stay serializable. */
@Serializable
enum class Target { SignIn, SignUp, TransferClaim, LoginEntry }
