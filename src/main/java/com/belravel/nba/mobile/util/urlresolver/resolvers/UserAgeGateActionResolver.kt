/*
 * Gates navigation on the user's age. resolve reads allow and deny urls, a minimum age and two
 * flags from a YCUrl, then asks the Play Age Signals manager for the user's status through
 * checkAgeWithRetries, which chains further attempts onto failed tasks while a shared counter
 * allows. Success and failure listeners choose a route from the returned status or error and hand
 * it to YCUrlResolver, or open a yes/no self-declaration dialog. Navigation therefore happens
 * later, when the task completes, and resolve itself returns no Intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.Task
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.util.concurrent.atomic.AtomicInteger

class UserAgeGateActionResolver : AbstractYcUrlResolver() {
    override fun getFeatures(): Array<String> = arrayOf("STORE_AGE_GATE")

    private fun getFakeAgeSignalManager(): AgeSignalsManager {
        val fakeAgeSignalsManager = FakeAgeSignalsManager()
        val fakeResult =
            AgeSignalsResult
                .builder()
                .setUserStatus(1)
                .setAgeLower(13)
                .setAgeUpper(15)
                .setInstallId("test-id-123")
                .build()

        fakeAgeSignalsManager.setNextAgeSignalsResult(fakeResult)
        return fakeAgeSignalsManager
    }

    /**
     *  YCUrl examples
     *  Super simple request that just lists urls:
     *
     *      ycapp://agesignal-test-testafore?allowUrl=https://www.example.com/allowurl
     *      &denyUrl=https://www.example.com/denyurl&minimumAge=18
     *
     *  Full available params set and their defaults:
     *
     *  ycapp://agesignal-test-testafore?allowUrl=https://www.example.com/allowurl  -> url to go if criteria is met
     * &denyUrl=https://www.example.com/denyurl -> url to go if criteria doesn't meet and no more specific deny url is available
     * &denyUrlOSSupport=https://www.example.com/deny-url-os <- url to go if OS doesn't support the age signals
     * &denyUrlVerificationNeeded=https://www.example.com/deny-url-verification <- url to go if verification is needed
     * &denyUrlAgeRange=https://www.example.com/deny-url-age <- url to go if the age doesn't meet the criteria
     * &minimumAge=18 -> minimum age, also used when asking the user to self declare
     * &forceCompliance=true <- Send the user to the deny urls if the age signals can't be obtained, true by default
     * &allowSelfDeclaration=false <- Ask the user to self declare in the case of the age signals not being available and compliance not forced, false by default
     */
    override fun resolve(
        ycUrl: YCUrl,
        context: Context,
    ): Intent? {
        parseYCUrl(ycUrl)

        val allowUrl = ycUrl.getQueryParameter("allowUrl") ?: ""
        val denyUrl: String = ycUrl.getQueryParameter("denyUrl") ?: ""
        val minimumAge = ycUrl.getQueryParameter("minimumAge")?.toIntOrNull()

        // Only allowUrl and a numeric minimumAge are required; a value such as "18y" gives null
        // from toIntOrNull and ends resolution here with no navigation at all.
        if (allowUrl.isEmpty() || minimumAge == null) {
            Log.d(
                TAG,
                "resolve() called with: ycUrl = $ycUrl, missing mandatory params",
            )
            return null
        }

        // Each specific deny url stays null when absent, so the branches below fall back to the
        // general denyUrl, which itself defaults to an empty string when missing.
        val denyUrlAgeRange = if (ycUrl.hasQueryParameter("denyUrlAgeRange")) ycUrl.getQueryParameter("denyUrlAgeRange") else null
        val denyUrlVerificationNeeded = if (ycUrl.hasQueryParameter("denyUrlVerificationNeeded")) ycUrl.getQueryParameter("denyUrlVerificationNeeded") else null
        val denyUrlOSSupport = if (ycUrl.hasQueryParameter("denyUrlOSSupport")) ycUrl.getQueryParameter("denyUrlOSSupport") else null

        // String?.toBoolean is true only for "true" in any letter case, so
        // allowSelfDeclaration=yes reads as false and forceCompliance=1 also reads as false;
        // absent parameters keep the defaults false and true.
        val allowSelfDeclaration = if (ycUrl.hasQueryParameter("allowSelfDeclaration")) ycUrl.getQueryParameter("allowSelfDeclaration").toBoolean() else false
        val forceCompliance = if (ycUrl.hasQueryParameter("forceCompliance")) ycUrl.getQueryParameter("forceCompliance").toBoolean() else true

        val ageSignalsManager = AgeSignalsManagerFactory.create(context)

        val request = AgeSignalsRequest.builder().build()
        // One counter is shared by every attempt in the chain, so the remaining count survives the
        // recursive calls in checkAgeWithRetries.
        val retriesLeft = AtomicInteger(MAX_RETRIES)
        val task = checkAgeWithRetries(ageSignalsManager, request, retriesLeft)

        task
            .addOnSuccessListener { result ->
                val userStatus = result.userStatus()
                // Statuses are matched by their integer values; the log line in each branch names
                // the case it handles.
                when (userStatus) {
                    0 -> {
                        Log.d(
                            TAG,
                            "Age Signals verification status: ALLOWED",
                        )
                        YCUrlResolver.get().resolveUrl(allowUrl, context)
                    }

                    // Supervised user: an unknown lower age bound counts as under age
                    1 -> {
                        val ageLower = result.ageLower()
                        val isOfAge = ageLower != null && ageLower >= minimumAge
                        // For example, with minimumAge 18 and ageLower 13 the user is not of age
                        // and goes to denyUrlAgeRange, or denyUrl when that is missing; an
                        // ageLower of 18 or more goes to allowUrl.
                        val route = if (!isOfAge) denyUrlAgeRange ?: denyUrl else allowUrl
                        Log.d(
                            TAG,
                            "Age Signals verification status: SUPERVISED, isOfAge: $isOfAge",
                        )
                        YCUrlResolver.get().resolveUrl(route, context)
                    }

                    // Both statuses share one route: the verification deny url when given,
                    // otherwise denyUrl.
                    2, 3 -> {
                        Log.d(
                            TAG,
                            "Age Signals verification status: DENIED/PENDING",
                        )
                        YCUrlResolver.get().resolveUrl(denyUrlVerificationNeeded ?: denyUrl, context)
                    }

                    4 -> {
                        Log.d(
                            TAG,
                            "Age Signals verification status: UNKNOWN",
                        )
                        // With the default flags (no self-declaration, forced compliance) this
                        // status always takes the deny route.
                        if (allowSelfDeclaration && !forceCompliance) {
                            showSelfDeclarationDialog(context, minimumAge, allowUrl, denyUrl)
                        } else {
                            YCUrlResolver.get().resolveUrl(denyUrlVerificationNeeded ?: denyUrl, context)
                        }
                    }

                    else -> {
                        Log.d(
                            TAG,
                            "Age Signals verification status: UNSUPPORTED REGION",
                        )
                        // unsupported region, allow to proceed
                        YCUrlResolver.get().resolveUrl(allowUrl, context)
                    }
                }
            }.addOnFailureListener { exception ->
                if ((exception is AgeSignalsException) &&
                    exception.errorCode == -9
                ) {
                    // Error code -9 is the only exception value handled on its own; it takes the
                    // OS-support deny route even when self-declaration is allowed and compliance
                    // is not forced.
                    YCUrlResolver.get().resolveUrl(denyUrlOSSupport ?: denyUrl, context)
                } else if (allowSelfDeclaration && !forceCompliance) {
                    showSelfDeclarationDialog(context, minimumAge, allowUrl, denyUrl)
                } else {
                    // Reaching here with forceCompliance false implies allowSelfDeclaration is
                    // false, so that case goes straight to allowUrl without a dialog.
                    if (forceCompliance) {
                        // compliance is enforced, so the user can't continue
                        YCUrlResolver.get().resolveUrl(denyUrlOSSupport ?: denyUrl, context)
                    } else {
                        // compliance not enforced, let the user continue
                        YCUrlResolver.get().resolveUrl(allowUrl, context)
                    }
                }
            }

        // No Intent is built here; routing is done by the listeners above once the task completes,
        // so callers always receive null.
        return null
    }

    /**
     * Returns a task that completes with the first successful attempt or with the last failed one.
     * Each failure decrements retriesLeft first and retries only while the result stays above
     * zero: with MAX_RETRIES at 2, the first failure leaves 1 and retries, the second leaves 0 and
     * returns that failed task, so checkAgeSignals is called at most twice.
     */
    private fun checkAgeWithRetries(
        ageSignalsManager: AgeSignalsManager,
        request: AgeSignalsRequest,
        retriesLeft: AtomicInteger,
    ): Task<AgeSignalsResult> =
        ageSignalsManager
            .checkAgeSignals(request)
            .continueWithTask { task ->
                if (!task.isSuccessful && retriesLeft.decrementAndGet() > 0) {
                    Log.d(
                        TAG,
                        "Age Signals check failed, retrying... (${retriesLeft.get()} retries left)",
                    )
                    // The retry's task replaces the failed one inside continueWithTask, so
                    // listeners on the outer task see only the final outcome.
                    checkAgeWithRetries(ageSignalsManager, request, retriesLeft)
                } else {
                    task
                }
            }

    /**
     * The dialog routes only to allowUrl or denyUrl, never to the more specific deny urls. It is
     * built only when context is a YinzMenuActivity; for any other context nothing is shown and no
     * url is resolved.
     */
    private fun showSelfDeclarationDialog(
        context: Context,
        minimumAge: Int,
        allowUrl: String,
        denyUrl: String,
    ) {
        if (context is YinzMenuActivity) {
            AlertDialog
                .Builder(context)
                .setTitle(context.getString(R.string.are_you_at_least_years_old, minimumAge))
                .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                    YCUrlResolver.get().resolveUrl(allowUrl, context)
                }.setNegativeButton(context.getString(R.string.no)) { _, _ ->
                    YCUrlResolver.get().resolveUrl(denyUrl, context)
                }.create()
                .show()
        }
    }

    companion object {
        private const val TAG = "UserAgeGateResolver"
        /**
         * Counts total attempts rather than extra retries, as traced in checkAgeWithRetries.
         */
        private const val MAX_RETRIES = 2
    }
}
