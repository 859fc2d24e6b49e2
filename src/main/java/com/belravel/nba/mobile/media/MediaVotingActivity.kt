package com.belravel.nba.mobile.media

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.gamestats.fragment.NewsFragment
import com.belravel.nba.mobile.media.voting.VotingInterfaces
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil
import com.belravel.nba.rockets.R
import kotlinx.coroutines.launch
import java.util.WeakHashMap

/**
 * The MEDIA_VOTING feature's screen: the media list of the link's path, each card with a vote
 * button. A vote is the user's answer to the feedback question (feedbackID) of the survey
 * (featureID), the media item being the choice; the media server keeps it.
 */
class MediaVotingActivity : YinzMenuActivity(), VotingInterfaces.VotingButtonAdapterListener {

    /** The item the user voted for in this screen; null before a vote is taken. */
    private var votedId: String? = null

    /** The vote buttons shown, with the item each stands for. */
    private val voteButtons = WeakHashMap<View, String>()

    override fun populateViews() {
        super.populateViews()
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        supportFragmentManager.beginTransaction()
            .replace(container.id, NewsFragment.newInstance(null, null, path ?: ""))
            .commit()
    }

    override fun onVotingButtonSetListener(v: View, item: MediaItem) {
        (v as ImageView).setImageResource(R.drawable.media_vote_button)
        v.contentDescription = getString(R.string.media_vote_button)
        voteButtons[v] = item.id
        v.isSelected = item.id == votedId
    }

    override fun onVotingButtonTappedListener(item: MediaItem) {
        val surveyId = intent.getStringExtra(EXTRA_FEATURE_ID)
        val feedbackId = intent.getStringExtra(EXTRA_FEEDBACK_ID)
        if (surveyId.isNullOrEmpty() || feedbackId.isNullOrEmpty() || item.id.isNullOrEmpty()) return
        lifecycleScope.launch {
            if (SurveyRequestUtil.submitAnswers(surveyId, feedbackId, listOf(SubmitChoice(item.id)))) {
                votedId = item.id
                voteButtons.forEach { (button, id) -> button.isSelected = id == votedId }
            } else {
                Toast.makeText(this@MediaVotingActivity, R.string.media_vote_not_sent, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val EXTRA_FEATURE_ID = "Media Voting Activity featureID"
        const val EXTRA_FEEDBACK_ID = "Media Voting Activity feedbackID"
    }
}
