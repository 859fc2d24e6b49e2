package com.belrelia.sdk.core.api

/* The API classes under the package name older SDK code imports them from. */

typealias ApiDelegate = com.belrelia.sdk.api.ApiDelegate
