package com.cynetor.vnwebsdk.common

/**
 * A set of listeners that keeps insertion order and holds each listener once.
 */
class ListenerManager<T> {
    private val listeners = LinkedHashSet<T>()

    @Synchronized
    fun add(listener: T) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeAll() {
        listeners.clear()
    }

    @Synchronized
    fun getAll(): List<T> = listeners.toList()
}
