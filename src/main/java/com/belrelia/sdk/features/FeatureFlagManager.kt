/*
 * Exposes feature flags three ways: the load state as a StateFlow, each new set of enabled flags
 * as a Features snapshot on a Flow, and direct queries by flag class.
 */
package com.belrelia.sdk.features

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface FeatureFlagManager {

    enum class State { Loading, Loaded, Failed }

    /** One snapshot of the features that are on. */
    class Features(val list: List<FeatureFlag<*>>) {
        /**
         * True when any entry is an instance of cls. An empty list gives false.
         */
        fun <Data : Any, T : FeatureFlag<Data>> isFeatureEnabled(cls: KClass<T>): Boolean =
            list.any { cls.isInstance(it) }

        /**
         * Returns the data of the first matching entry, or null if none matches. A flag carrying
         * Unit gives Unit, not null, when it is on.
         */
        @Suppress("UNCHECKED_CAST")
        fun <Data : Any, T : FeatureFlag<Data>> getFeatureData(cls: KClass<T>): Data? =
            list.firstOrNull { cls.isInstance(it) }?.data as Data?
    }

    val state: StateFlow<State>

    val features: Flow<Features>

    fun <Data : Any, T : FeatureFlag<Data>> isFeatureEnabled(cls: KClass<T>): Boolean

    fun <Data : Any, T : FeatureFlag<Data>> getFeatureData(cls: KClass<T>): Data?
}
