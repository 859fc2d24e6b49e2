package com.belrelia.sdk.core.models

/* The shared models under the package name older SDK code imports them from. */

typealias AXSSocialLoginOption = com.belrelia.sdk.shared.models.AXSSocialLoginOption
