/*
 * Drives the keepsakes screen end to end under Robolectric against a local HttpServer running
 * KeepsakesModule's handlers. startStandIn opens the server on a free port and installs an OkHttp
 * client whose interceptor sends every request for a .contenthost.example host to it; stopStandIn
 * undoes both after each test. keepsakesController opens the screen through KeepsakesResolver and
 * waits for its config. openEditor feeds a generated photo through the document picker into the
 * edit page, and touch builds multi-finger MotionEvents for sticker gestures. The tests cover
 * stickers, sharing, upload, discard and recreation of the screen.
 */
package com.example.keepsakes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.TestSupport.useHttpClient
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.common.android.util.YCUrl
import com.example.keepsakes.capture.KeepsakesCaptureFragment
import com.example.keepsakes.edit.KeepsakeEditFragment
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.KeepsakesModule

@RunWith(RobolectricTestRunner::class)
class KeepsakesJobsTest {
    /**
     * Created fresh before each test and stopped after it.
     */
    private lateinit var server: HttpServer

    @Before
    fun startStandIn() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        KeepsakesModule.register(server, File("stubs/server/data"))
        // A cached pool lets the server handle overlapping requests on separate threads instead of
        // one at a time.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        // The keepsakes host is built from the app id; its requests go to the stand-in.
        val port = server.address.port
        useHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val url = if (request.url.host.endsWith(".contenthost.example"))
                request.url.newBuilder().scheme("http").host("127.0.0.1").port(port).build() else request.url
            chain.proceed(request.newBuilder().url(url).build())
        }.build())
    }

    @After
    fun stopStandIn() {
        // Both steps run after every test, failed ones too, so the next test starts with its own
        // client and server.
        useHttpClient(null)
        server.stop(0)
    }

    /** Opens the screen the way the DIGITAL_KEEPSAKES link does, and waits for its config. */
    private fun openKeepsakes(): KeepsakesActivity = keepsakesController().get()

    /** The screen's controller, opened as by openKeepsakes, for the cases that turn the screen. */
    private fun keepsakesController(): ActivityController<KeepsakesActivity> {
        val context = RuntimeEnvironment.getApplication()
        // The lambda supplies the login ticket, which the first test reads back from
        // KeepsakesResolver.belravelTicket and the upload test finds in the posted upload.
        val intent = KeepsakesResolver { "login-ticket" }.resolve(YCUrl("yc://feature/DIGITAL_KEEPSAKES"), context)
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so its views are measured and laid out.
        val controller = Robolectric.buildActivity(KeepsakesActivity::class.java, intent).setup().visible()
        // Polls until the activity's data holds the config fetched from the server.
        waitFor("the config") { controller.get().data.data.value != null }
        return controller
    }

    /** Picks a test photo with the upload button and takes it with the capture button. */
    private fun openEditor(activity: KeepsakesActivity): KeepsakeEditFragment {
        val capture = activity.supportFragmentManager.findFragmentById(R.id.frag_container) as KeepsakesCaptureFragment
        // The upload button on the capture page must start an ACTION_OPEN_DOCUMENT pick that
        // expects a result.
        capture.requireView().findViewById<View>(R.id.left_button).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val photo = File(activity.cacheDir, "photo.jpg")
        FileOutputStream(photo).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Answers the pending pick with RESULT_OK and the file's URI, as the document picker
        // would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        capture.captureButton.performClick()
        // The switch to the edit page does not happen at once, so the test polls for it.
        waitFor("the edit page") { activity.supportFragmentManager.findFragmentById(R.id.frag_container) is KeepsakeEditFragment }
        val edit = activity.supportFragmentManager.findFragmentById(R.id.frag_container) as KeepsakeEditFragment
        assertEquals(Uri.fromFile(photo), edit.file)
        return edit
    }

    /**
     * Builds one pointer per point, with pointer ids 0, 1 and so on matching their index. It
     * dispatches the event to target, recycles it and returns whether the view tree consumed it.
     * Down time and event time are both now; meta state, buttons, device, edge flags, source and
     * flags are all 0.
     */
    private fun touch(target: View, action: Int, vararg points: Pair<Float, Float>): Boolean {
        val props = Array(points.size) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second; pressure = 1f; size = 1f } }
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        return target.dispatchTouchEvent(event).also { event.recycle() }
    }

    @Test
    fun resolverOpensTheKeepsakesScreenWithTheTicketAndItsConfig() {
        val activity = openKeepsakes()
        assertEquals("login-ticket", KeepsakesResolver.belravelTicket)
        // the default filter of the stand-in's config is selected, its stickers are ready
        assertEquals(1, activity.data.selectedItem.value)
        assertEquals("Star", activity.data.stickers.value!!.single().title)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frag_container) is KeepsakesCaptureFragment)
    }

    @Test
    fun pickedPhotoIsCapturedIntoTheEditor() {
        val edit = openEditor(openKeepsakes())
        assertEquals("Edit Your Photo", edit.requireActivity().title)
    }

    @Test
    fun stickerIsAddedMovedAndScaled() {
        val activity = openKeepsakes()
        val edit = openEditor(activity)
        val layout = edit.editParent
        edit.findViewById(R.id.add_sticker).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        // The dialog's list is measured and laid out by hand, 800 wide and at most 400 tall, so
        // that it creates rows and getChildAt(0) returns the first sticker.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, list.measuredHeight)
        list.getChildAt(0).performClick()
        // Runs the work posted by the click, which dismisses the picker and adds the sticker.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!picker.isShowing && !(edit.findViewById(R.id.add_sticker) as CheckBox).isChecked)
        assertEquals(1, layout.childCount)
        val sticker = layout.getChildAt(0)
        val start = sticker.layoutParams as ViewGroup.MarginLayoutParams
        val left = start.leftMargin
        val top = start.topMargin
        // The new sticker is centred horizontally: for a 1000-wide layout and a 200-wide sticker,
        // the left margin is 500 − 100 = 400.
        assertEquals(layout.width / 2 - sticker.layoutParams.width / 2, left)

        // drag by (30, 40)
        val x = (left + sticker.layoutParams.width / 2).toFloat()
        val y = (top + sticker.layoutParams.height / 2).toFloat()
        touch(layout, MotionEvent.ACTION_DOWN, x to y)
        touch(layout, MotionEvent.ACTION_MOVE, x + 30 to y + 40)
        touch(layout, MotionEvent.ACTION_UP, x + 30 to y + 40)
        val moved = sticker.layoutParams as ViewGroup.MarginLayoutParams
        // The margins move by the finger's offset, 30 right and 40 down.
        assertEquals(left + 30, moved.leftMargin)
        assertEquals(top + 40, moved.topMargin)

        // pinch out: the sticker grows, and stays square
        val width = sticker.layoutParams.width
        touch(layout, MotionEvent.ACTION_DOWN, x to y)
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action's index bits: a second
        // finger lands 200 px to the right of the first.
        touch(layout, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x to y, x + 200 to y)
        // Each step moves both fingers a further 20 px outward. After step 5 they span x − 100 to
        // x + 300, 400 px instead of 200.
        for (step in 1..5) touch(layout, MotionEvent.ACTION_MOVE, x - 20f * step to y, x + 200 + 20f * step to y)
        assertTrue(sticker.layoutParams.width > width)
        assertEquals(sticker.layoutParams.width, sticker.layoutParams.height)
    }

    @Test
    fun saveAndShareSendsTheComposedImage() {
        val activity = openKeepsakes()
        val edit = openEditor(activity)
        // In the editor the left button saves and shares.
        edit.findViewById(R.id.left_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.belravel.nba.rockets.keepsakesFileProvider", uri.authority)
        assertEquals("/keepsakes/keepsake.jpg", uri.path)
        // the file behind it is the photo page drawn whole, as a JPEG
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "keepsake.jpg")
        // ImageIO reads the JPEG on the JVM; its size must equal the keepsakeParent view's size,
        // not the 40×30 picked photo's.
        val jpeg = ImageIO.read(file)
        val page = edit.findViewById(R.id.keepsakeParent)
        assertEquals(page.width to page.height, jpeg.width to jpeg.height)
    }

    @Test
    fun uploadAfterConsentPostsThePhotoToTheStandIn() {
        val activity = openKeepsakes()
        val edit = openEditor(activity)
        // uploads() can already hold earlier entries, so only growth past this count counts as
        // this test's upload.
        val before = KeepsakesModule.uploads().size
        edit.findViewById(R.id.right_button).performClick()
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the consent's positive button and an idle loop, the latest dialog must be a new
        // one, the upload form.
        val form = ShadowDialog.getLatestDialog()
        assertNotEquals(consent, form)
        form.findViewById<EditText>(R.id.first_name).setText("Ada")
        form.findViewById<EditText>(R.id.lastname).setText("Lovelace")
        form.findViewById<EditText>(R.id.email).setText("ada@example.com")
        form.findViewById<CheckBox>(R.id.newsletter).isChecked = true
        form.findViewById<View>(R.id.submit).performClick()
        // The upload is received on a server thread, so the test polls until it is recorded and
        // the result toast is shown.
        waitFor("the upload") { KeepsakesModule.uploads().size > before && ShadowToast.getTextOfLatestToast() != null }
        val upload = KeepsakesModule.uploads().last()
        // The recorded name joins first and last name with a space.
        assertEquals("Ada Lovelace", upload.name)
        assertEquals("ada@example.com", upload.email)
        assertTrue(upload.newsletter)
        assertEquals("login-ticket", upload.loginTicket)
        // JPEG files open with the byte 0xFF, so this checks that the uploaded body begins as a
        // JPEG.
        assertEquals(0xFF.toByte(), upload.image[0])
        assertEquals("Your photo was uploaded", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun discardedPhotoLeavesFilterChoiceWorking() {
        val activity = openKeepsakes()
        // The delete button asks for confirmation; its positive button discards the photo.
        openEditor(activity).findViewById(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // back on the capture page, the user picks another filter
        activity.data.selectedItem.value = 0
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frag_container) is KeepsakesCaptureFragment)
    }

    @Test
    fun stickerFollowsTheFingerLeftAfterAPinch() {
        val edit = openEditor(openKeepsakes())
        edit.findViewById(R.id.add_sticker).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, list.measuredHeight)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val layout = edit.editParent
        val sticker = layout.getChildAt(0)
        val left = (sticker.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        val x = (left + sticker.layoutParams.width / 2).toFloat()
        val y = ((sticker.layoutParams as ViewGroup.MarginLayoutParams).topMargin + sticker.layoutParams.height / 2).toFloat()
        touch(layout, MotionEvent.ACTION_DOWN, x to y)
        touch(layout, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x to y, x + 200 to y)
        // ACTION_POINTER_UP with index bits 0 lifts the pointer at index 0, the first finger,
        // leaving only id 1.
        touch(layout, MotionEvent.ACTION_POINTER_UP, x to y, x + 200 to y)
        // the first finger is up; the second (id 1) moves 10 to the right
        val props = arrayOf(MotionEvent.PointerProperties().apply { id = 1; toolType = MotionEvent.TOOL_TYPE_FINGER })
        val coords = arrayOf(MotionEvent.PointerCoords().apply { this.x = x + 210; this.y = y; pressure = 1f; size = 1f })
        val now = SystemClock.uptimeMillis()
        // This move carries pointer id 1 alone, at index 0, 10 px right of where it went down at x
        // + 200.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // The sticker moves by that 10 px, so the drag follows pointer id 1 from its own last
        // position.
        assertEquals(left + 10, (sticker.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
    }

    @Test
    fun turnedScreenShowsOneCapturePageWithOneCamera() {
        val controller = keepsakesController()
        // Three seconds of looper time lets the screen's timed start, the splash, finish before
        // recreation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        controller.recreate()
        val pages = controller.get().supportFragmentManager.fragments
        assertEquals(listOf(KeepsakesCaptureFragment::class.java), pages.map { it.javaClass })
        // Exactly one top-level fragment, a capture page, and it holds one child fragment after
        // recreate.
        assertEquals(1, pages[0].childFragmentManager.fragments.size)
    }

    @Test
    fun screenTurnedDuringTheSplashShowsTheCapturePageAfterIt() {
        val controller = keepsakesController()
        // Recreated before the timed start elapses; once it has run, only one capture page is
        // shown.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(KeepsakesCaptureFragment::class.java), controller.get().supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun turnedScreenKeepsThePhotoInTheEditor() {
        val controller = keepsakesController()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val photo = openEditor(controller.get()).file
        controller.recreate()
        // The recreated activity restores the edit page with the same file.
        val edit = controller.get().supportFragmentManager.findFragmentById(R.id.frag_container) as KeepsakeEditFragment
        assertEquals(photo, edit.file)
    }

    @Test
    fun turnedScreenKeepsTheUploadFormWorking() {
        val controller = keepsakesController()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        openEditor(controller.get()).findViewById(R.id.right_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val before = KeepsakesModule.uploads().size
        controller.recreate()
        // the form is shown again on the turned screen, and sends the photo
        val form = (controller.get().supportFragmentManager.findFragmentByTag("UPLOAD") as DialogFragment).requireDialog()
        form.findViewById<EditText>(R.id.first_name).setText("Ada")
        form.findViewById<EditText>(R.id.lastname).setText("Lovelace")
        form.findViewById<EditText>(R.id.email).setText("ada@example.com")
        // The newsletter box is left unchecked here; only the upload reaching the server is
        // asserted.
        form.findViewById<View>(R.id.submit).performClick()
        waitFor("the upload") { KeepsakesModule.uploads().size > before }
        assertEquals("Ada Lovelace", KeepsakesModule.uploads().last().name)
    }
}
