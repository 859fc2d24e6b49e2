/*
 * Wraps a FlowSource as a property: reads take the flow's current value, and writes call setData.
 */
package com.belrelia.sdk.utils

class DataSource<T: Any?> internal constructor(private val source: FlowSource<T>) {

    var data: T
        get() = source.data.value
        set(value) {
            source.setData(value)
        }
}
