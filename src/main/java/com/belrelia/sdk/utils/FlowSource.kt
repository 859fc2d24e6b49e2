/*
 * Base for observable values: subclasses publish the value as a StateFlow and take updates through
 * setData. asSource hides the subclass type, and asDataSource wraps this source in a new
 * DataSource on each call.
 */
package com.belrelia.sdk.utils

import kotlinx.coroutines.flow.StateFlow

abstract class FlowSource<T : Any?> {
    abstract val data: StateFlow<T>
    abstract fun setData(data: T)
    fun asSource(): FlowSource<T> = this

    fun asDataSource(): DataSource<T> = DataSource(this)
}
