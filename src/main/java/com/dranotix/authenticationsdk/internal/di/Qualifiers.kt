package com.dranotix.authenticationsdk.internal.di

import javax.inject.Qualifier

/** Names the injected strings of the SDK. */
internal object Qualifiers {

    /** The name of the encrypted preferences file the tokens are kept in. */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CommonSharedPreferences

    /** The integrator's API key, the prefix of every stored key. */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ApiKey
}
