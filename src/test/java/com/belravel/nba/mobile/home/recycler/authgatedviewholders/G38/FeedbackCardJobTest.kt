/*
 * Runs the G38 survey card against a local HttpServer that FeedbackModule fills from
 * stubs/server/data. setUp starts the server on a free port and points Config.MEDIA_URL at it, so
 * the same server both supplies the survey and keeps the answers sent back. The first test binds a
 * CardSurveyG38ViewHolder to the fetched survey, waits for its Compose content, checks the texts
 * and fires a choice's click action through semantics. The second test calls FeedbackConvenience
 * directly, with no view. Each test gets a fresh server, because setUp and tearDown run around
 * every test.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil
import com.belravel.nba.mobile.util.config.Config
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import server.FeedbackModule
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The G38 feedback card, built as BaseCardsInit registers it and bound to the survey the stand-in
 * media server gives: it shows the survey's questions, and a tapped choice is sent to the server
 * as the user's answer.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class FeedbackCardJobTest {

    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Runs before each test, so BaseViewHolder has its analytics manager before any holder is
        // built or bound.
        BaseViewHolder.init(RedesignAnalyticsManager)
        // Port 0 lets the system pick a free port, and the real port is read back from
        // server.address to build the URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        FeedbackModule.register(server, File("stubs/server/data"))
        server.start()
        // Points the app's media URL at this server's port, so requests built from it reach the
        // stubbed /media data.
        Config.MEDIA_URL = "http://127.0.0.1:${server.address.port}/media"
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server at once, and the next test creates a new one.
        server.stop(0)
    }

    /**
     * Fetches and parses /feedback/poll.json again on each call, so later calls see any answers
     * the server has stored since the last one. The cast fails if the reply is not a
     * FeedbackResponse.
     */
    private fun survey() = runBlocking { SurveyRequestUtil.getSurveyData("/feedback/poll.json") } as FeedbackResponse

    /**
     * Polls for up to 15 seconds. Each round runs 20 ms of virtual time on the paused main looper
     * and then really sleeps 20 ms, so both queued UI work and replies from the server's own
     * threads can land. The final assertTrue fails the test if time ran out before the condition
     * held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Reads the Compose tree through the ComposeView's first child, which is its root. Merging is
     * on, so the texts of a clickable row's children appear on the row's own node.
     */
    private fun ComposeView.nodes(): List<SemanticsNode> =
        (getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /**
     * Flattens the Text property of every node into one list; nodes without text add nothing.
     */
    private fun ComposeView.texts(): List<String> =
        nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun showsTheSurveysQuestionsAndSendsTheTappedChoice() {
        // setup() takes the activity through create, start and resume, so views added to it are
        // attached to a window and can compose.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The AppCompat theme wrapper gives the holder's views a theme to resolve their attributes
        // from.
        val parent = FrameLayout(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light))
        activity.setContentView(parent)
        val holder = CardSurveyG38ViewHolder(parent)
        parent.addView(holder.itemView)

        // A minimal Single card of the Survey content type; its data is set separately.
        val card = Card(NodeFactory.nodeFromString(
            "<Card CardType=\"Single\" ContentType=\"Survey\"><ID>c</ID><AnalyticsId>A</AnalyticsId></Card>"))
        // The card's data is the survey as the server currently holds it.
        card.setData(listOf(survey()))
        holder.bind(card)
        assertTrue(holder.isCardHasData)

        // the first of the survey's three questions, its choices, its number and its points
        waitFor { "Who was tonight's MVP?" in holder.composeView.texts() }
        // Read again once the question shows, because texts() takes a new snapshot on each call.
        val shown = holder.composeView.texts()
        assertTrue(shown.containsAll(listOf("7:00 PM", "The point guard", "The center", "The bench", "Question 1 of 3", "10 points")))

        // a tap on a choice answers the question: the server keeps it for the user
        val center = holder.composeView.nodes().first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "The center" } == true
        }
        // Invokes the node's click handler through its semantics action, as a tap would; the !!
        // fails the test if the node has no action.
        center.config[SemanticsActions.OnClick].action!!.invoke()
        // The answer is sent in the background, so the test re-fetches the survey until the first
        // question's selection is exactly [center].
        waitFor { survey().questions[0].selection?.map { it.id } == listOf("center") }
        // Only the answered question changes; the second question stays without a selection.
        assertEquals(null, survey().questions[1].selection)
    }

    @Test
    fun anAnswerTheServerRefusesIsTakenBack() {
        // the card's copy still shows the question open; the server has closed it
        val opener = Feedback(id = "opener", choices = listOf(FeedbackChoice(id = "home", choice = "Home"), FeedbackChoice(id = "away", choice = "Away")))
        // The opener question is built locally with no selection, so the card's copy still counts
        // it as open.
        val f = FeedbackConvenience(opener, Style(Node()), false, null, "", "", surveyId = "game-night-poll")
        runBlocking {
            // setSelectionIndex returns the job that sends the answer, launched in runBlocking's
            // scope. The lambda returns 1, which picks the second choice, away.
            val sending = f.choice.setSelectionIndex(RuntimeEnvironment.getApplication(), this) { 1 }
            // The picked answer is recorded as previousSelection before the send completes.
            assertEquals(listOf("away"), f.choice.previousSelection?.map { it.id })
            // join waits for the server's reply before the checks below.
            sending.join()
        }
        // After the refusal, previousSelection is cleared again, and the server's third question
        // still has no selection.
        assertEquals(null, f.choice.previousSelection)
        assertEquals(null, survey().questions[2].selection)
    }
}
