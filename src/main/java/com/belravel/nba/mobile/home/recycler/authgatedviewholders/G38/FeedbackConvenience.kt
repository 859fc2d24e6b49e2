package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil
import com.belravel.nba.rockets.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One feedback question as the G38 card draws it: the question, the card's style, where it sits
 * (its index among the survey's questions, whether it is a carousel page) and its choices, through
 * which the pickers read and send the user's answers.
 */
class FeedbackConvenience(
    val feedback: Feedback?,
    val style: Style,
    val inCarousel: Boolean,
    var composeView: ComposeView?,
    val startTime: String,
    val sponsorImageUrl: String,
    val surveyId: String = "",
    val index: Int = 0,
    val feedbackCount: Int = 1,
    val pointsText: String = "",
    previewClosed: Boolean = false,
) {
    enum class Type { Score, ImagePicker, RangeCircle, RangeLine, Field, MultipleChoice, Dropdown }

    /** Without a question there is nothing to send: the previews draw sample data. */
    @get:JvmName("getIsPreviewMode")
    val isPreviewMode: Boolean = feedback == null || surveyId.isEmpty()

    fun isPreviewMode(): Boolean = isPreviewMode

    val type: Type = typeOf(feedback?.type)
    val title: String = feedback?.title ?: ""
    val prompt: String = feedback?.prompt ?: ""
    val competition: String = feedback?.competition ?: ""

    val pollHasClosed: Boolean = feedback?.closed ?: previewClosed

    val choice = Choices(feedback?.choices ?: emptyList(), feedback?.selection)

    /** Open until the poll closes; a question that takes one answer only locks once answered. */
    val answersEditable: Boolean
        get() = !pollHasClosed && (feedback?.editable != false || choice.previousSelection.isNullOrEmpty())

    val showHeader: Boolean = startTime.isNotBlank() || sponsorImageUrl.isNotBlank()
    val showFooter: Boolean = feedback != null

    fun <T> previewModeOr(preview: T, other: T): T = if (isPreviewMode) preview else other

    /** The colour behind the current choice's label. */
    fun getHighlightColor(): Int = composeView?.context?.let { style.getCardPrimaryTintColor(it) } ?: HIGHLIGHT_COLOR

    /**
     * Green for a correct answer, red for a wrong one; a question with no correct choice marks
     * nothing, so it takes unmarkedColor when one is given.
     */
    fun correctIncorrectColor(isCorrect: Boolean, unmarkedColor: Int? = null): Int =
        if (unmarkedColor != null && choice.correctChoiceIndex() == null && choice.choices.none { it.correctValue != null })
            unmarkedColor
        else if (isCorrect) CORRECT_COLOR else INCORRECT_COLOR

    inner class Choices(val choices: List<FeedbackChoice>, selection: List<SubmitChoice>?) {
        val count: Int get() = choices.size
        val images: List<String?> get() = choices.map { it.image }
        val text: List<String> get() = choices.map { it.choice }

        /** The range a slider's value spans, when the question sets both ends. */
        val range: IntRange?
            get() = if (feedback?.min != null && feedback.max != null) IntRange(feedback.min, feedback.max) else null

        /** The answers given: from the server first, then as the user changes them. */
        var previousSelection: List<SubmitChoice>? by mutableStateOf(selection)

        /** The choice of the first answer given, or 0. */
        val previouslySelectedIndex: Int
            get() = choices.indexOfFirst { it.id == previousSelection?.firstOrNull()?.id }.coerceAtLeast(0)

        val correctness = Correctness()

        fun correctChoiceIndex(): Int? = choices.indexOfFirst { it.correct == true }.takeIf { it >= 0 }

        fun correctValue(index: Int): String? = choices.getOrNull(index)?.correctValue

        /** Answers with the choice at the index the block gives. */
        fun setSelectionIndex(context: Context, scope: CoroutineScope, index: () -> Int): Job {
            val picked = choices.getOrNull(index())
            return submit(context, scope, if (picked == null) emptyList() else listOf(SubmitChoice(picked.id)))
        }

        /** Answers with the choices and numbers the block gives (its second part names the choices). */
        fun setSelectionMultipleChoices(
            context: Context,
            scope: CoroutineScope,
            answers: () -> Pair<ArrayList<SubmitChoice>, Array<FeedbackChoice?>>
        ): Job {
            val (submitChoices, picked) = answers()
            DLog.d(TAG, "Answering ${feedback?.id}: ${picked.joinToString { it?.choice ?: "" }}")
            return submit(context, scope, submitChoices)
        }

        /**
         * Keeps the answers at once, so the pickers redraw, and sends them to the survey server;
         * when the server does not take them the earlier answers come back.
         */
        private fun submit(context: Context, scope: CoroutineScope, answers: List<SubmitChoice>): Job {
            val earlier = previousSelection
            if (answers.isEmpty() || !answersEditable) return Job().apply { complete() }
            previousSelection = answers
            if (isPreviewMode) return Job().apply { complete() }
            return scope.launch {
                if (!SurveyRequestUtil.submitAnswers(surveyId, feedback!!.id, answers)) {
                    previousSelection = earlier
                    Toast.makeText(context, R.string.g38_answer_not_sent, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    inner class Correctness {
        /** Whether the choice at the index is marked correct. */
        fun correct(index: Int): Boolean = choice.choices.getOrNull(index)?.correct == true

        /** Whether the answer is the choice's correct number. */
        fun correctValue(answer: String?, index: Int): Boolean {
            val correct = choice.correctValue(index) ?: return false
            return answer != null && (answer.trim() == correct.trim() || (answer.trim().toIntOrNull() ?: -1) == correct.trim().toIntOrNull())
        }
    }

    companion object {
        private const val TAG = "FeedbackConvenience"
        private const val CORRECT_COLOR = 0xFF2E9E44.toInt()
        private const val INCORRECT_COLOR = 0xFFD0312D.toInt()
        private const val HIGHLIGHT_COLOR = 0xFF1D428A.toInt()

        /** The picker for a question's type name: "range_circle", "RangeCircle" ...; multiple choice when unknown. */
        fun typeOf(name: String?): Type {
            val key = name?.replace("_", "")?.lowercase() ?: return Type.MultipleChoice
            return Type.values().firstOrNull { it.name.lowercase() == key } ?: Type.MultipleChoice
        }
    }
}
