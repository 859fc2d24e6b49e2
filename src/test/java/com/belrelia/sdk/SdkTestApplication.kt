package com.belrelia.sdk

import androidx.compose.ui.platform.AndroidUiDispatcher
import com.belravel.nba.mobile.application.TestApplication
import org.robolectric.shadows.ShadowChoreographer

/**
 * The Application of the SDK's tests (com/belrelia/sdk/robolectric.properties): frames wait for the
 * clock that the tests move (waitFor's idleFor), from the test's start. Else an endless animation
 * (a loading placeholder's shimmer, a spinner), each frame moving the clock on by itself, keeps the
 * main looper from going idle and runs the screens' timers ahead of the test.
 */
class SdkTestApplication : TestApplication() {
    override fun onCreate() {
        // the previous test's last frame request may have left a vsync due at its own clock, far past this test's
        ShadowChoreographer.reset()
        ShadowChoreographer.setPaused(true)
        freeComposeDispatcher()
        super.onCreate()
    }

    /**
     * Compose's main dispatcher outlives a test; work it had posted to wait for a frame was dropped
     * with the last test's looper, and its flags would keep it from posting this test's work.
     */
    private fun freeComposeDispatcher() {
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!main.isInitialized()) return
        val dispatcher = (main.value as kotlin.coroutines.CoroutineContext)[kotlin.coroutines.ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(kotlin.coroutines.EmptyCoroutineContext, Runnable {})
    }
}
