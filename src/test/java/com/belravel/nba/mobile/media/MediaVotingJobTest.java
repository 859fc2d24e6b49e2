/*
 * Drives the MEDIA_VOTING flow against a local HttpServer. start binds the server to a free
 * loopback port, registers the config and feedback handlers over stubs/server/data, and points the
 * content, card and media URLs at it. The test resolves the link into an intent and builds the
 * voting activity. It then polls the view tree with waitFor and card until the media cards are
 * drawn, checks each card's vote and share buttons and taps one vote. Finally it reads the poll
 * back through SurveyRequestUtil to confirm that exactly that one choice was submitted.
 */
package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse;
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaVotingResolver;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import server.ConfigModule;
import server.FeedbackModule;

/**
 * MEDIA_VOTING: the link opens the voting screen on its media list; each media card shows its vote
 * button, and a tapped vote is sent to the media server as the answer to the link's question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaVotingJobTest {
    /**
     * Created in start and stopped in stop, so each test gets a fresh server on its own port.
     */
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is why the base URL is built from
        // getAddress afterwards; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ConfigModule.register(server, new File("stubs/server/data"));
        FeedbackModule.register(server, new File("stubs/server/data"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base + "/content", base + "/cards");
        // MEDIA_URL is a static field separate from the two base URLs, so it must also be pointed
        // at this server, under its /media path.
        com.belravel.nba.mobile.util.config.Config.MEDIA_URL = base + "/media";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Depth-first search of the view tree for the list item whose R.id.media_card_title text
     * equals title. The match must also be a direct child of a RecyclerView, so the whole card is
     * returned rather than the title TextView inside it. Returns null while no such card is drawn,
     * which the waitFor below relies on.
     */
    private static View card(View view, String title) {
        // contentEquals compares the CharSequence from getText without needing a String, so styled
        // text still matches.
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.media_card_title) instanceof TextView
                && title.contentEquals(((TextView) view.findViewById(R.id.media_card_title)).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Up to 400 rounds of a 25 ms sleep followed by draining the main looper, about 10 seconds in
     * all. Callbacks posted to the main thread only run when the looper is idled. If the condition
     * is still false at the end, the test fails with a bare assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<?> mvpSelection() throws Exception {
        // getSurveyData is a suspend function, so Java calls it through runBlocking with a lambda
        // that passes the continuation straight through; the result is cast to FeedbackResponse.
        FeedbackResponse survey = (FeedbackResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> SurveyRequestUtil.Companion.getSurveyData("/feedback/poll.json", continuation));
        // Only the first question's selection list is returned, the answer the vote is checked
        // against.
        return survey.getQuestions().get(0).getSelection();
    }

    @Test
    public void votingListShowsVoteButtonsAndSendsTheTappedVote() throws Exception {
        // MediaVotingResolver is called directly, with the application as context, to build the
        // intent that MediaVotingActivity starts from.
        Intent intent = new MediaVotingResolver().resolve(new YCUrl(
                "yc://feature/MEDIA_VOTING?path=/Media/Vote&featureID=game-night-poll&feedbackID=mvp"),
                RuntimeEnvironment.getApplication());
        MediaVotingActivity activity = Robolectric.buildActivity(MediaVotingActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // card returns null until the list is bound, so this wait must come before the lookups
        // below, which call findViewById on card's result.
        waitFor(() -> card(root, "The bench") != null);

        View guard = card(root, "The point guard").findViewById(R.id.card_view_media_vote_button);
        View center = card(root, "The center").findViewById(R.id.card_view_media_vote_button);
        assertEquals(View.VISIBLE, guard.getVisibility());
        assertEquals(View.VISIBLE, center.getVisibility());
        // Voting cards hide their share button, so the vote button is the only action shown on a
        // card.
        assertEquals(View.GONE, card(root, "The center").findViewById(R.id.card_view_media_share_button).getVisibility());
        assertFalse(center.isSelected());

        center.performClick();
        // The selected state is read through waitFor because it may be set only after the click
        // has returned.
        waitFor(center::isSelected);
        // Only one vote stays selected: tapping the center leaves the guard's button unselected.
        assertFalse(guard.isSelected());
        // The poll is read back from the server, so the test checks what was submitted and not
        // just the UI: exactly one choice, with id center.
        List<?> selection = mvpSelection();
        assertEquals(1, selection.size());
        assertEquals("center", ((com.belravel.nba.mobile.survey.model.feedback.SubmitChoice) selection.get(0)).getId());
    }
}
