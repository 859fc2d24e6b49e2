package com.belrelia.sdk.core.managers.locale

/* The locales repository under the package name older SDK code imports it from. */

typealias LocalesRepository = com.belrelia.sdk.regions.api.LocalesRepository
