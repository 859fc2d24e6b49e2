package com.dranotix.discoveryapi.usecase

/** The outcome of a use case: its data, or the error it met (with the data it still has). */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error<out T>(val throwable: Throwable, val data: T? = null) : Resource<T>()
}
