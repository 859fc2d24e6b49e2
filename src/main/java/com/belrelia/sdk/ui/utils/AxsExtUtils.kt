/*
 * Extension helpers for the SDK's Android UI: they launch system intents (browser, share sheet,
 * app settings, biometric enrollment, email), bridge Lifecycle events into Compose State,
 * callbacks or a Flow, and change window attributes only while a composable is shown.
 * TempMaxBrightness and TempDenyScreenshots both route through TempAttributeChange, which reads
 * and writes the Activity.screenBrightness and Activity.secure properties. The Calendar helpers
 * compare chosen fields in order: dayNotLaterThan uses notLaterThan, and same uses compare. The
 * rest wraps Koin injection, combines Flows and sorts with prioritized items.
 */
package com.belrelia.sdk.ui.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.Gson
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * launches link in the default app for it
 */
internal fun Context.launchInBrowser(uri: Uri?): Unit? {
    return tryOrNull {
        startActivity(
            Intent(Intent.ACTION_VIEW, uri)
        )
    }
}

/**
 * launches link in the default browser app, unless that is the app in which AXS SDK is included
 */
internal fun Context.forceLaunchInBrowser(uri: Uri) {
    // Null when no activity resolves for a generic web link.
    val browserPackageName = getDefaultBrowserPackageName(packageManager)
    // Nothing is launched if no browser resolves or if the resolved browser is the host app
    // itself, so the link cannot loop back into this app.
    if (browserPackageName != null && browserPackageName != packageName) {
        startActivity(
            Intent(Intent.ACTION_VIEW, uri).apply {
                setPackage(browserPackageName)
            }
        )
    }
}

internal fun getDefaultBrowserPackageName(packageManager: PackageManager): String? {
    // Resolves the handler for a bare http view intent, and MATCH_DEFAULT_ONLY limits it to
    // activities that accept CATEGORY_DEFAULT.
    val activityInfo = packageManager.resolveActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
        PackageManager.MATCH_DEFAULT_ONLY
    )
        ?.activityInfo

    return activityInfo?.packageName
}

internal fun Context.launchShareIntent(uri: String?) {
    startActivity(Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, uri)
    })
}

internal fun Context.launchAppSettings() {
    // NEW_TASK lets this start from a non-Activity context, and the package URI opens the details
    // screen of the host app.
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName"),
        )
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

internal fun Context.launchBiometricEnroll() {
    // On API 30 (R) and above, enrollment is asked for with strong biometrics; older versions fall
    // back to the security settings screen.
    try {
        startActivity(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(
                        "android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED",
                        BIOMETRIC_STRONG
                    )
            } else {
                Intent(Settings.ACTION_SECURITY_SETTINGS)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    } catch (e: ActivityNotFoundException) {
        // Falls back to the main settings screen when the chosen screen is missing; this second
        // launch is not caught.
        startActivity(
            Intent(Settings.ACTION_SETTINGS)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

internal fun Context.launchEmail(uri: Uri?) {
    try {
        // Any exception is swallowed, so the call silently does nothing when no app handles the
        // SENDTO data.
        startActivity(Intent(Intent.ACTION_SENDTO).setData(uri))
    } catch (iae: Exception) {
        // no email client present
    }
}

@Composable
internal fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
    // Starts at ON_ANY until the first event arrives, and stays remembered across recompositions.
    val state: MutableState<Lifecycle.Event> = remember {
        mutableStateOf(Lifecycle.Event.ON_ANY)
    }
    DisposableEffect(this) {
        val observer: LifecycleEventObserver = LifecycleEventObserver { _, event ->
            state.value = event
        }
        // A newly added observer is sent the catch-up events up to the lifecycle's current state,
        // so the state soon shows, for example, ON_RESUME.
        addObserver(observer)
        onDispose {
            removeObserver(observer)
        }
    }
    return state
}

@Composable
internal fun Lifecycle.collect(event: Lifecycle.Event? = null, collector: (Lifecycle.Event) -> Unit) {
    DisposableEffect(this) {

        val observer: LifecycleEventObserver = LifecycleEventObserver { _, e ->
            if (e == event || event == null) {
                collector(e)
            }
        }
        addObserver(observer)
        onDispose {
            removeObserver(observer)
        }
    }
}

@Composable
internal fun Lifecycle.asFlow(event: Lifecycle.Event? = null): Flow<Lifecycle.Event> {
    // No replay and no buffer, so an event emitted while no one collects is dropped.
    val flow = remember(this) { MutableSharedFlow<Lifecycle.Event>() }
    val coroutineScope = rememberCoroutineScope()

    DisposableEffect(this) {

        val observer: LifecycleEventObserver = LifecycleEventObserver { _, e ->
            if (e == event || event == null) {
                // The observer callback cannot suspend, so each emit runs in its own coroutine in
                // the composition's scope.
                coroutineScope.launch {
                    flow.emit(e)
                }
            }
        }
        addObserver(observer)
        onDispose {
            removeObserver(observer)
        }
    }
    return flow
}

@Composable
internal fun TempMaxBrightness() {
    // The activity may be null; then get falls back to the default value and set does nothing.
    val context = LocalActivity.current
    TempAttributeChange(
        1.0f,
        get = { context?.screenBrightness ?: 1.0f },
        set = { context?.screenBrightness = it }
    )
}

@Composable
internal fun TempDenyScreenshots() {
    val context = LocalActivity.current
    TempAttributeChange(
        true,
        get = { context?.secure ?: false },
        set = { context?.secure = it }
    )
}

@Composable
internal fun <T> TempAttributeChange(
    next: T,
    get: () -> T,
    set: (T) -> Unit,
) {

    // Read once, on first composition, before set(next) runs, so it holds the value that existed
    // before the change.
    val original = remember { get() }
    // The Unit key applies the change once when entering composition and restores the original
    // value when leaving it.
    DisposableEffect(Unit) {
        set(next)
        onDispose {
            set(original)
        }
    }
}

internal fun Any.toJson(): String {
    return Gson().toJson(this).toString()
}

internal fun <T> SavedStateHandle.opt(key: String, opt: T): T {
    if (contains(key)) {
        // A key that is stored with a null value also falls through to the default.
        get<T>(key)?.let { return it }
    }

    return opt
}

internal var Activity.screenBrightness: Float
    get() {
        return window.attributes.screenBrightness
    }
    set(value) {
        // The attributes are assigned back to the window, because changing the returned params
        // alone does not make the window apply them.
        window.attributes = window.attributes.apply {
            screenBrightness = value
        }
    }

/**
 * True only when the FLAG_SECURE bit is set; the infix and binds tighter than ==.
 */
internal var Activity.secure: Boolean
    get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE == WindowManager.LayoutParams.FLAG_SECURE
    set(value) {
        if (value) {
            window.setFlags(FLAG_SECURE, FLAG_SECURE)
        } else {
            window.clearFlags(FLAG_SECURE)
        }
    }

/**
 * compares year, month and day of month only
 */
fun Calendar.dayNotLaterThan(calendar: Calendar): Boolean {
    // Same year and month with days 5 and 10 gives true, equal days give true, and a later year
    // gives false whatever the month.
    return notLaterThan(
        calendar,
        Calendar.YEAR,
        Calendar.MONTH,
        Calendar.DAY_OF_MONTH,
    )
}

fun Calendar.same(calendar: Calendar, vararg components: Int): Boolean {
    // True only when every listed field is equal, and also true when no fields are given.
    return compare(calendar, components) { l: Int, r: Int -> l == r }
}

fun Calendar.notLaterThan(calendar: Calendar, vararg components: Int): Boolean {
    // The first field that differs decides the result; when all fields are equal, or none are
    // given, the result is true.
    for (field in components) {
        if (this.get(field) < calendar.get(field)) return true
        if (this.get(field) > calendar.get(field)) return false
    }
    return true
}

private fun Calendar.compare(compare: Calendar, fields: IntArray, comparison: (Int, Int) -> Boolean): Boolean {
    for (field in fields) {
        if (!comparison(this.get(field), compare.get(field))) return false
    }
    return true
}



fun Calendar.setTodayUTC(): Calendar {
    // With a default offset of +2h, a local time of 01:00 is 23:00 UTC the day before; adding the
    // offset makes the UTC fields read 01:00 on the local day.
    timeZone = TimeZone.getTimeZone("UTC")

    /**
     * Moves the time by the default time zone's offset so that the local date
     * is represented in UTC.
     */

    timeInMillis += TimeZone.getDefault().getOffset(timeInMillis)
    return this
}

internal fun Modifier.conditional(
    condition: Boolean,
    modifier: Modifier.() -> Modifier,
): Modifier {
    // The lambda receives a fresh Modifier, not this, and its result is chained onto this.
    return if (condition) then(modifier(Modifier)) else this
}

@Composable
internal inline fun <reified T : Any> inject(): T {
    return koinInject()
}

@Composable
internal inline fun <reified T : ViewModel> getViewModel(
    noinline parameters: (() -> ParametersHolder)? = null,
): T {
    return koinViewModel(
        parameters = parameters,
    )
}

@Composable
internal inline fun <reified T : Any> get(): T {
    // Delegates to inject, so it resolves through koinInject.
    return inject()
}

fun combineLoading(vararg flows: Flow<Boolean>): Flow<Boolean> {
    // Emits true while any source's latest value is true, and only after every source has emitted
    // at least once.
    return combine(*flows) { array: Array<Boolean> ->
        array.any { it }
    }
}

fun <T1, T2> Flow<T1>.combinePair(flow: Flow<T2>): Flow<Pair<T1, T2>> {
    // Pairs the latest values and emits only after both flows have emitted.
    return this.combine(flow) { a, b -> a to b }
}

fun <T : Comparable<T>> Iterable<T>.sorted(vararg prioritized: T): List<T> {
    // Prioritized items come first; within each group natural order decides, not vararg order. For
    // example, [b, c, a] with prioritized (c, a) gives [a, c, b].
    return sortedWith { o1, o2 ->
        when {
            o1 in prioritized && o2 !in prioritized -> -1
            o1 !in prioritized && o2 in prioritized -> 1
            else -> o1.compareTo(o2!!)
        }
    }
}
fun Modifier.axsMarquee(): Modifier {
    // Int.MAX_VALUE iterations keep the text scrolling in practice for as long as it is shown.
    return this.basicMarquee(iterations = Int.MAX_VALUE)
}
