package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Deep link builder that adds nothing to the destination. */
internal val DeepLinkBuilderNoop17: NavDeepLinkDslBuilder.() -> Unit = {}
