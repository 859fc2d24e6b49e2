package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.SurveyItem
import com.belravel.nba.rockets.R

/**
 * The survey drawn with Compose: the question, then a button per choice until the fan answers
 * (the answer is kept as for G35) or the survey closes, then the answer given.
 */
class CardSurveyG38ViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)) {

    private val survey: MutableState<SurveyItem?> = mutableStateOf(null)
    private val style: MutableState<Style?> = mutableStateOf(null)

    val composeView: ComposeView = container.findViewById<ComposeView>(R.id.card_compose_view).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val item = survey.value
            val cardStyle = style.value
            if (item != null && cardStyle != null) G38Card(item, cardStyle)
        }
    }

    override val isCardHasData: Boolean
        get() = survey.value != null

    override fun bind(card: ShadowCard) {
        survey.value = (card.data as? List<*>)?.firstOrNull() as? SurveyItem
        style.value = card.style
        updateStyling(card.style)
    }
}

@Composable
fun G38Card(survey: SurveyItem, style: Style) {
    val context = LocalContext.current
    val answer = remember(survey.id) { mutableIntStateOf(survey.getAnswer(context)) }
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Text(text = survey.question, color = Color(style.getCardPrimaryTextColor(context)))
        if (answer.intValue >= 0 || survey.closed) {
            val given = survey.choices.getOrNull(answer.intValue)
            Text(
                text = if (given != null) stringResource(R.string.cards2_survey_you_said, given) else stringResource(R.string.cards2_survey_not_answered),
                color = Color(style.getCardSecondaryTextColor(context))
            )
        } else {
            survey.choices.forEachIndexed { index, choice ->
                Button(
                    onClick = {
                        survey.setAnswer(context, index)
                        answer.intValue = index
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(style.getCardPrimaryTintColor(context)),
                        contentColor = Color(style.getCardPrimaryTintTextColor(context))
                    ),
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                ) {
                    Text(text = choice)
                }
            }
        }
    }
}
