package com.belrelia.sdk

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.rememberNavController
import com.belrelia.sdk.ui.base.AxsSdkApp
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.rememberAxsNavHostController
import com.belrelia.sdk.ui.theme.AxsTheme
import org.junit.Assert.assertTrue
import org.koin.compose.KoinIsolatedContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/*
 * Test helpers shared by the SDK's screen tests: the Compose semantics nodes an activity shows,
 * their texts, taps and typing, waiting on the main looper, and a plugin's graph hosted the way
 * the SDK's integration activities host it.
 */

/**
 * Runs the main looper until [condition] holds (20 s at most), then asserts it. This host draws no
 * frames, and Compose lays out content that arrives after the first frame only when its view is
 * asked to: each turn asks that of the shown windows' Compose views with a layout pending.
 */
fun waitFor(message: () -> String = { "" }, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.mapNotNull { windows.getRootView(it) }.flatMap { it.composeRoots() }
            .filter { it.hasPendingMeasureOrLayout }.forEach { it.view.requestLayout() }
        Thread.sleep(20)
    }
    assertTrue(message(), condition())
}

private fun View.composeRoots(): List<ViewRootForTest> = when (this) {
    is ViewRootForTest -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeRoots() }
    else -> emptyList()
}

fun View.nodes(): List<SemanticsNode> = when (this) {
    is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
    else -> emptyList()
}

/** The nodes of the activity and of the dialog it shows last, while it shows. */
fun ComponentActivity.nodes(): List<SemanticsNode> =
    window.decorView.nodes() + ((ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView?.nodes().orEmpty())

fun ComponentActivity.texts(): List<String> =
    nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Waits until each of [expected] is shown within some text. */
fun ComponentActivity.waitForTexts(vararg expected: String) {
    fun shown() = texts().let { shown -> expected.all { text -> shown.any { text in it } } }
    waitFor({ "shown: " + texts() }) { shown() }
}

/** The nodes tagged, described or reading [key]. */
fun ComponentActivity.nodesFor(key: String): List<SemanticsNode> = nodes().filter { node ->
    node.config.getOrNull(SemanticsProperties.TestTag) == key ||
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(key) == true ||
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == key } == true
}

fun ComponentActivity.node(key: String): SemanticsNode? = nodesFor(key).firstOrNull()

/** The node itself or the nearest one holding it that takes a click. */
fun SemanticsNode.clickable(): SemanticsNode? = generateSequence(this) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }

fun SemanticsNode.click() {
    clickable()!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Taps [key] (or the control holding it) once it is shown and enabled. */
fun ComponentActivity.tap(key: String) {
    waitFor({ "no enabled $key in ${texts()}" }) { node(key)?.clickable()?.let { SemanticsProperties.Disabled !in it.config } == true }
    node(key)!!.click()
}

/** Types [text] into the field tagged [tag] (or the one that node holds) once it is shown. */
fun ComponentActivity.type(tag: String, text: String) {
    fun field() = nodesFor(tag).map { it.id }.let { tagged ->
        nodes().firstOrNull { node -> SemanticsActions.SetText in node.config && generateSequence(node) { it.parent }.any { it.id in tagged } }
    }
    waitFor({ "no $tag in ${texts()}" }) { field() != null }
    field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

/** A plain activity hosting a plugin's [graph] from [start], as the SDK's integration activities host it. */
fun hostGraph(start: Any, graph: (AppInfo) -> AxsNavigationGraph): ComponentActivity {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    activity.setContent {
        KoinIsolatedContext(context = AXSSdk.koinApp) {
            val navigator = rememberAxsNavHostController(rememberNavController(), activity)
            val appInfo = remember { AppInfo(isAxsApp = false) }
            AxsTheme {
                AxsSdkApp(graph = graph(appInfo), startDestination = start, appInfo = appInfo, navController = navigator)
            }
        }
    }
    return activity
}
