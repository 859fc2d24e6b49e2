package com.belrelia.sdk.ui.base

import kotlinx.coroutines.flow.MutableStateFlow

/** A value that is loading, loaded, or failed to load. */
sealed interface AxsLoadable<out T> {
    object Loading : AxsLoadable<Nothing> {
        operator fun invoke(): Loading = this
    }

    data class Loaded<T>(val data: T) : AxsLoadable<T>

    data class Failed(val error: Throwable? = null) : AxsLoadable<Nothing>
}

/** A state flow for a value that starts [initial] (loading unless told otherwise). */
fun <T> createLoadableFlow(initial: AxsLoadable<T> = AxsLoadable.Loading): MutableStateFlow<AxsLoadable<T>> =
    MutableStateFlow(initial)

/** The data when loaded, else null. */
val <T> AxsLoadable<T>.dataOrNull: T? get() = (this as? AxsLoadable.Loaded<T>)?.data
