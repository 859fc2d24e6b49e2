package com.belrelia.sdk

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
        ShadowChoreographer.setPaused(true)
        SdkStandIn.resumeComposeDispatcher()
        super.onCreate()
    }
}
