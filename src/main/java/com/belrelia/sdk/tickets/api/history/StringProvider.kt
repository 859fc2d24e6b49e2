package com.belrelia.sdk.tickets.api.history

import android.content.Context
import androidx.annotation.StringRes
import org.koin.core.annotation.Factory

/** Reads the SDK's strings for the mappers, which have no context of their own. */
@Factory
internal class StringProvider(private val context: Context) {
    operator fun invoke(@StringRes id: Int): String = context.getString(id)
}
