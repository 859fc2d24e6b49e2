package com.belrelia.sdk.auth.integration

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

/**
 * Collects Protected Actions token from user that can be then used for restricted calls
 *
 * On success emits result with [protection_token] key in intent extras and -1 as result code
 */
class AXSProtectedAction constructor() : ActivityResultContract<Unit, String?>() {

    /**
     * The Unit input carries nothing; the screen opens with no arguments.
     */
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, AXSProtectedActionActivity::class.java)

    /**
     * The result code is ignored, so an intent without the token extra, or none at all, yields
     * null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        intent?.getStringExtra(AXSProtectedActionActivity.PROTECTION_TOKEN)

}
