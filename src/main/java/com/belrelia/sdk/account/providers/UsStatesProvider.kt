package com.belrelia.sdk.account.providers

import android.content.Context
import org.koin.core.annotation.Single

/**
 * Provides the US states for the account's address forms. Declared by the account module; no
 * screen of this build reads it yet, so it holds only the context it is made with.
 */
@Single
class UsStatesProvider(private val context: Context)
