/*
 * Renders a two-sided numeric answer card for a feedback poll with Jetpack Compose. It shows the
 * two choice images as a faded backdrop and two entry controls between the choice thumbnails.
 * Below them it shows either competition and prompt text while the poll is open, or a "you said"
 * result once it has closed. When the feedback's digits exceed 1, each side is a text field
 * limited to that many digits; otherwise each side is a NumberPicker with up and down arrows.
 * Compose2NumberPicker holds both sides as remembered string state, and each accepted edit calls
 * checkChanges, which submits both current values together.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getIncrementAction
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getDecrementAction
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlin.math.pow

/**
 * Has no fields of its own; all mutable state lives in the remembered values created by
 * Compose2NumberPicker and is passed down through callbacks.
 */
object NumberPicker {

    /**
     * Stateless picker: it displays value and asks onUpdate for value plus or minus one, so the
     * caller must write the new number back into its state or the display never changes. index
     * selects which choice the correctness color is checked against after the poll closes.
     */
    @Composable
    fun RowScope.NumberPicker(
        f: FeedbackConvenience,
        value: Int,
        index: Int,
        onUpdate: (Int) -> Unit
    ) {

        // Runs during composition and writes a global: in preview mode it fills Config.APP_ID from
        // resources, but only while it is still null, so later renders leave it alone.
        if (f.isPreviewMode() && Config.APP_ID == null) {
            Config.APP_ID = LocalContext.current.getString(R.string.app_id)
        }

        // Read-only pickers get a background picked by previewModeOr between red and transparent.
        // Editable pickers use the card's primary tint color.
        val tint = if (!f.answersEditable) f.previewModeOr(Color.Red, Color.Transparent) else
            Color(f.style.getCardPrimaryTintColor(LocalContext.current))

        Column(
            modifier = Modifier
                .background(
                    tint,
                    RoundedCornerShape(7.dp)
                )
                .align(Alignment.CenterVertically)
                .padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                )

        ) {

            // The localized increment action becomes the up arrow's content description for
            // accessibility services.
            val incrementAction = getIncrementAction(LocalContext.current)
            val upArrowTint = if (!f.answersEditable) f.previewModeOr(Color.Green, Color.Transparent) else
                Color(f.style.getCardPrimaryTintTextColor(LocalContext.current))
            Image(
                painter = painterResource(id = R.drawable.arrow_rank_change_up),
                contentDescription = incrementAction,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(10.dp)
                    .padding(vertical = 2.dp)
                    .clickable(
                        remember { MutableInteractionSource() },
                        ripple(),
                    ) {
                        // Taps are ignored unless answers are editable and value is below the
                        // digit-based maximum. For example, with digits 1 the maximum is 9, so a
                        // tap at 9 does nothing; with null or 0 digits the cap is 999.
                        if (f.answersEditable)
                            if (value < numberPickerMaxValue(f.feedback?.digits))
                                onUpdate(value + 1)
                    },
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(upArrowTint)
            )


            // Text color while open is the primary tint text color. After close, a previous
            // selection turns it into a correct/incorrect color judged on this index and the shown
            // value; without a selection it falls back to the plain primary text color.
            val colorVal = if (!f.pollHasClosed)
                f.style.getCardPrimaryTintTextColor(LocalContext.current)
            else{
                //result color
                if(!f.choice.previousSelection.isNullOrEmpty()){
                    f.correctIncorrectColor(
                        numberPickerIsCorrect(f, index, value.toString()),
                        f.style.getCardPrimaryTintTextColor(LocalContext.current)
                    )
                }
                else
                    f.style.getCardPrimaryTextColor(LocalContext.current)
            }
            Text(
                text = value.toString(),
                modifier = Modifier
                    .padding(vertical = 0.dp),
                color = Color(colorVal),
                fontSize = 35.sp,
                fontWeight = FontWeight(800)
            )

            val downArrownTint = if (!f.answersEditable) f.previewModeOr(Color.Green, Color.Transparent) else
                Color(f.style.getCardPrimaryTintTextColor(LocalContext.current))

            val decrementAction = getDecrementAction(LocalContext.current)
            Image(
                painter = painterResource(id = R.drawable.arrow_rank_change_down),
                contentDescription = decrementAction,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(10.dp)
                    .padding(vertical = 2.dp)
                    .clickable(
                        remember { MutableInteractionSource() },
                        ripple(),
                    ) {
                        // Zero is the floor, so the arrows can never produce a negative number.
                        // The order of the two checks does not matter because both must pass.
                        if (value > 0)
                            if (f.answersEditable)
                                onUpdate(value - 1)
                    },
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(downArrownTint)
            )
        }
    }

    /**
     * Builds the whole card. It reads the user's previous pair of answers, seeds two string states
     * from either those answers or the correct values, lays out the faded backdrop, and then
     * overlays the controls and the result or prompt text. The layout depends on f.inCarousel,
     * f.answersEditable, f.pollHasClosed and the feedback's digits.
     */
    @Composable fun ColumnScope.Compose2NumberPicker(f: FeedbackConvenience) {
        // Any gap in the previous selection falls back to (0, 0) for both sides: a null list, a
        // null rangeInput or a list with fewer than two entries throws and is caught. For example,
        // a one-entry list fails at index 1 and discards the valid left value too.
        val (leftPreviousSelectionValue, rightPreviousSelectionValue) =  try {
            val previousSelection = f.choice.previousSelection
            val leftSelection  = previousSelection?.get(0)
            requireNotNull(leftSelection)
            val leftPreviousSelectionValue = leftSelection.rangeInput
            requireNotNull(leftPreviousSelectionValue)

            val rightPreviousSelectionValue = previousSelection!![1].rangeInput
            requireNotNull(rightPreviousSelectionValue)
            Pair(leftPreviousSelectionValue, rightPreviousSelectionValue)
        } catch (e: Exception) {
            Pair(0, 0)
        }
        // Computed once per composition slot because remember has no keys, so later changes to f
        // do not reset what the user typed. After close it shows the correct value for choice 0,
        // or zeros repeated digits times (digits 3 gives "000", null gives "0"). While open it
        // shows the previous left answer.
        val leftSelectionValue = remember { mutableStateOf(
            if (f.pollHasClosed)
                f.choice.correctValue(0) ?: "0".repeat(f.feedback?.digits ?: 1)
            else
                leftPreviousSelectionValue.toString()
        ) }
        // Same seeding as the left side, using choice index 1 and the previous right answer.
        val rightSelectionValue = remember { mutableStateOf(
            if (f.pollHasClosed)
                f.choice.correctValue(1) ?: "0".repeat(f.feedback?.digits ?: 1)
            else
                rightPreviousSelectionValue.toString()
        ) }

        // This scope is cancelled when the composable leaves the composition. It is handed to
        // checkChanges for each submission.
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        // Convenience.ifElseCarousel picks one of two sizings from f: a weight of 1 inside the
        // parent column, or an intrinsic minimum height.
        Box(modifier = with(Convenience) { Modifier.fillMaxWidth().ifElseCarousel(f, { weight(1f) }, { height(IntrinsicSize.Min) }) }) {

            // Backdrop layer: two equal halves, each cropping one choice image, drawn beneath the
            // foreground column that follows in the same Box.
            Row(Modifier.fillMaxHeight()) {
                // setToSaturation resets the whole matrix, so the alpha entry must be set
                // afterwards. The result is grayscale images drawn at 5% of their alpha.
                val matrix = ColorMatrix().apply {
                    setToSaturation(0f)
                    set(3, 3, 0.05f) // set value of the alpha channel
                }

                val density = LocalDensity.current
                val imageWidth = with(density) { 1.dp.toPx() }
                // The backdrop images use a fixed height and are cropped to fill their half.
                val imageHeight = 248.dp
                val colorFilter = ColorFilter.colorMatrix(matrix)
                Box(modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                ) {
                    // The left image is anchored CenterEnd and the right one CenterStart, so after
                    // cropping both keep the part nearest the card's middle.
                    Convenience.LoadImage(f.choice.images[0], f.isPreviewMode(), null, Modifier.height(imageHeight), colorFilter, ContentScale.Crop, Alignment.CenterEnd)
                }

                Box(modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                ) {
                    Convenience.LoadImage(f.choice.images[1], f.isPreviewMode(), null, Modifier.height(imageHeight), colorFilter, ContentScale.Crop, Alignment.CenterStart)
                }
            }

            // Foreground column. In a carousel it fills the available height so that the weighted
            // spacers below can share the spare room.
            Column(modifier = with(Convenience) {
                Modifier
                    .fillMaxWidth()
                    .padding(top = 70.dp, bottom = 16.dp)
                    .ifCarousel(f) { fillMaxHeight() }
            })
            {

                // This spacer, together with the two at the end of this column, splits the
                // carousel's spare height into equal gaps above, between and below the content.
                if (f.inCarousel) Spacer(Modifier.weight(1f))

                // With an IntrinsicSize.Min height, children that use fillMaxHeight, such as the
                // text fields and side spacers, stretch to the tallest item instead of the full
                // card.
                Row(Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.CenterVertically
                ){

                    // Equal weighted spacers on both ends keep the thumbnails and controls
                    // centered horizontally.
                    Spacer(Modifier
                        .weight(1f)
                        .fillMaxHeight())

                    // A 76dp thumbnail of choice 0, passed choice text 0, sits left of the entry
                    // controls.
                    Convenience.LoadImage(f.choice.images[0], f.isPreviewMode(), f.choice.text[0],  Modifier.height(76.dp).width(76.dp).align(Alignment.CenterVertically))

                    // The !! operators make a non-null feedback with non-null digits a
                    // precondition of this whole row. Multi-digit feedback gets free text entry;
                    // otherwise it falls through to the arrow pickers.
                    if (f.feedback!!.digits!! > 1) {
                        Row(verticalAlignment = Alignment.CenterVertically)
                        {
                            // True only when a previous selection list exists and has at least one
                            // entry.
                            val isSelected = f.choice.previousSelection?.isNotEmpty() ?: false
                            if (f.answersEditable) {
                                // Input is accepted only if it fits within digits characters and
                                // is all digits. Rejected text never reaches the state, so the
                                // field keeps its old value. With digits 2, "12" passes while
                                // "123" and "1a" are dropped. An empty string passes and is later
                                // read as 0.
                                BasicTextField(modifier = Modifier
                                    .fillMaxHeight()
                                    .widthIn(min = 0.dp, max = 76.dp)
                                    .background(Color(f.style.getCardPrimaryTintColor(context)), RoundedCornerShape(6.dp))
                                    .padding(vertical = 16.dp),
                                    value = leftSelectionValue.value, onValueChange = {
                                        if (it.length  <= f.feedback!!.digits!! && TextUtils.isDigitsOnly(it)) {
                                            // The state is written before checkChanges so that the
                                            // submission reads the new value.
                                            leftSelectionValue.value = it
                                            checkChanges(f, context, coroutineScope, leftSelectionValue, rightSelectionValue)
                                        }
                                    },
                                    textStyle = TextStyle(color = Color(f.style.getCardPrimaryTintTextColor(context)),
                                        fontSize = 36.sp,
                                        fontWeight = FontWeight(800),
                                        letterSpacing = 0.33.sp,
                                        textAlign = TextAlign.Center),
                                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword),
                                    singleLine = true
                                )
                            } else {
                                // The text shows the seeded string, which after close is the
                                // correct value. Its color instead judges the user's previous left
                                // answer against index 0.
                                Text(text = leftSelectionValue.value,
                                    style = TextStyle(color = Color(
                                        if (!f.pollHasClosed)
                                            f.style.getCardPrimaryTintTextColor(context)
                                        else {
                                            if (isSelected)
                                                f.correctIncorrectColor(
                                                    numberPickerIsCorrect(f, 0, leftPreviousSelectionValue.toString()),
                                                    f.style.getCardPrimaryTintTextColor(context)
                                                )
                                            else
                                                f.style.getCardPrimaryTextColor(context)
                                        }
                                    ), fontSize = 36.sp, fontWeight = FontWeight(800), letterSpacing = 0.33.sp)
                                )
                            }

                            Spacer(modifier = Modifier.width(6.dp))

                            // The separator is drawn brighter when the user has a previous
                            // selection and in a secondary color otherwise.
                            Text(
                                text = stringResource(R.string.card_schedule_vs_lower),
                                style = TextStyle(color = if (isSelected)
                                    Color(f.style.getCardPrimaryTextColor(context))
                                else
                                    Color(f.style.getCardSecondaryTextColor(context)),
                                    fontSize = 24.sp, fontWeight = FontWeight(800), letterSpacing = 0.33.sp)
                            )

                            Spacer(modifier = Modifier.width(6.dp))

                            // Mirrors the left field, writing to the right state instead.
                            if (f.answersEditable) {
                                BasicTextField(modifier = Modifier
                                    .fillMaxHeight()
                                    .widthIn(min = 0.dp, max = 76.dp)
                                    .background(Color(f.style.getCardPrimaryTintColor(context)), RoundedCornerShape(6.dp))
                                    .padding(vertical = 16.dp),
                                    value = rightSelectionValue.value, onValueChange = {
                                        if (it.length  <= f.feedback!!.digits!! && TextUtils.isDigitsOnly(it)) {
                                        // As on the left, the state changes first so that
                                        // checkChanges submits the new right value.
                                        rightSelectionValue.value = it
                                            checkChanges(f, context, coroutineScope, leftSelectionValue, rightSelectionValue)
                                        }
                                    },
                                    textStyle = TextStyle(color = Color(f.style.getCardPrimaryTintTextColor(context)), fontSize = 36.sp, fontWeight = FontWeight(800), letterSpacing = 0.33.sp, textAlign = TextAlign.Center),
                                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword),
                                    singleLine = true)
                            } else {
                                // The read-only right value is colored by the correctness of the
                                // previous right answer at index 1.
                                Text(text = rightSelectionValue.value,
                                    style = TextStyle(color = Color(
                                        if (!f.pollHasClosed)
                                            f.style.getCardPrimaryTintTextColor(context)
                                        else {
                                            if (isSelected)
                                                f.correctIncorrectColor(
                                                    numberPickerIsCorrect(f, 1, rightPreviousSelectionValue.toString()),
                                                    f.style.getCardPrimaryTintTextColor(context)
                                                )
                                            else
                                                f.style.getCardPrimaryTextColor(context)
                                        }
                                    ), fontSize = 36.sp, fontWeight = FontWeight(800), letterSpacing = 0.33.sp)
                                )
                            }
                        }
                    } else {
                        // Blank strings count as 0. A non-blank string must parse as an Int or
                        // toInt throws.
                        val leftValue = getLeftValue(leftSelectionValue)
                        val rightValue = getRightValue(rightSelectionValue)
                        // The callback stores the picked number as a string, which recomposes this
                        // picker with the new value, and then submits both sides.
                        NumberPicker(f = f, value = leftValue, 0) { leftSelectionValue.value = it.toString()
                            checkChanges(f, context, coroutineScope, leftSelectionValue, rightSelectionValue) }
                        // Two stacked dots act as the separator between the single-digit pickers.
                        Column(modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(horizontal = 5.dp)) {
                            (0 until 2).forEach {
                                // The dots use the secondary text color only after close with no
                                // previous selection. Every other case uses the primary text
                                // color.
                                Box(modifier = Modifier
                                    .padding(2.dp)
                                    .background(
                                        Color(
                                            if ((f.choice.previousSelection?.isNotEmpty() ?: false))
                                                f.style.getCardPrimaryTextColor(context)
                                            else if (!f.pollHasClosed)
                                                f.style.getCardPrimaryTextColor(context)
                                            else
                                                f.style.getCardSecondaryTextColor(context)
                                        ), CircleShape
                                    )
                                    .size(6.dp) )
                            }
                        }
                        // The right picker uses choice index 1 for its correctness coloring and
                        // writes to the right state.
                        NumberPicker(f = f, value = rightValue, 1) { rightSelectionValue.value = it.toString()
                            checkChanges(f, context, coroutineScope, leftSelectionValue, rightSelectionValue) }
                    }

                    // Mirrors the left thumbnail with choice 1's image and text.
                    Convenience.LoadImage(f.choice.images[1], f.isPreviewMode(), f.choice.text[1],  Modifier.height(76.dp).width(76.dp).align(Alignment.CenterVertically))

                    Spacer(Modifier
                        .weight(1f)
                        .fillMaxHeight())
                }

                if (f.inCarousel) Spacer(Modifier.weight(1f))

                // A closed poll shows a summary of what the user answered; an open poll shows the
                // competition name and prompt.
                if (f.pollHasClosed) {
                    Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        val isSelected = f.choice.previousSelection?.isNotEmpty() ?: false
                        // The top text receives the previous left value only when a selection
                        // exists, and null otherwise.
                        Convenience.YouSaidTopText(f, modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = if (isSelected) 23.dp else 25.dp),
                            if (isSelected) leftPreviousSelectionValue.toString() else null, 25.sp, 24.sp)
                        // The separator matches the entry mode: " - " after text fields and ":"
                        // after pickers. For example, previous answers 2 and 1 with one digit read
                        // "2:1", each number colored by its own correctness.
                        if (isSelected) {
                            Row(modifier = Modifier
                                .align(Alignment.CenterHorizontally)) {
                                Convenience.YouSaidBottomText(
                                    leftPreviousSelectionValue.toString(),
                                    color = Color(f.correctIncorrectColor(numberPickerIsCorrect(f, 0, leftPreviousSelectionValue.toString())))
                                )
                                Convenience.YouSaidBottomText(
                                    if (f.feedback!!.digits!! > 1) " - " else ":",
                                    color = Color(f.style.getCardPrimaryTextColor(context))
                                )
                                Convenience.YouSaidBottomText(
                                    rightPreviousSelectionValue.toString(),
                                    color = Color(f.correctIncorrectColor(numberPickerIsCorrect(f, 1, rightPreviousSelectionValue.toString())))
                                )
                            }
                        }
                    }
                } else {
                    // While open, the competition and prompt are both drawn in the secondary text
                    // color at 12sp.
                    Text(text = f.competition, modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 33.dp), color = Color(f.style.getCardSecondaryTextColor(LocalContext.current)), fontSize = 12.sp, fontWeight = FontWeight(600))

                    Spacer(modifier = Modifier.height(3.dp))

                    Text(text = f.prompt, modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 0.dp), color = Color(f.style.getCardSecondaryTextColor(LocalContext.current)), fontSize = 12.sp)
                }

                if (f.inCarousel) Spacer(Modifier.weight(1f))
            }
        }

    }

    /**
     * Converts the text state to a number, mapping blank to 0. For example, "" gives 0 and "07"
     * gives 7.
     */
    private fun getLeftValue(leftSelectionValue: MutableState<String>): Int {
        return if (leftSelectionValue.value.isNotBlank())
            leftSelectionValue.value.toInt()
        else 0
    }

    /**
     * Same rule as getLeftValue, applied to the right state.
     */
    private fun getRightValue(rightSelectionValue: MutableState<String>): Int {
        return if (rightSelectionValue.value.isNotBlank())
            rightSelectionValue.value.toInt()
        else 0
    }

    /**
     * Despite the parameter names, every caller passes the left state first and the right state
     * second, so the first entry is always choice 0. The builder lambda reads both states when
     * setSelectionMultipleChoices runs it. The returned Job is not used by any caller here.
     */
    private fun checkChanges(
        f: FeedbackConvenience,
        context: Context,
        coroutineScope: CoroutineScope,
        currentSelectionValue: MutableState<String>,
        otherSelectionValue: MutableState<String>
    ): Job {
        return f.choice.setSelectionMultipleChoices(context, coroutineScope) {
            // Each entry pairs a choice id with its number. A missing choice gets an empty id
            // instead of failing.
            val mchoices = arrayListOf<SubmitChoice>()
            mchoices.add(
                SubmitChoice(
                    f.feedback?.choices?.getOrNull(0)?.id ?: "",
                    getLeftValue(currentSelectionValue)
                )
            )
            // The second entry carries choice 1's id and the other state's value, keeping the list
            // in index order.
            mchoices.add(
                SubmitChoice(
                    f.feedback?.choices?.getOrNull(1)?.id ?: "",
                    getRightValue(otherSelectionValue)
                )
            )
            // The two choice objects are returned alongside the list in the same order, either of
            // them possibly null.
            Pair(mchoices, arrayOf(f.feedback?.choices?.getOrNull(0), f.feedback?.choices?.getOrNull(1)))
        }
    }

    /**
     * An answer counts as correct only when the value matches for this index and the index itself
     * is flagged correct.
     */
    private fun numberPickerIsCorrect(f: FeedbackConvenience, index: Int, answer: String?): Boolean {
        return f.choice.correctness.correctValue(answer, index) && f.choice.correctness.correct(index)
    }

    /**
     * The largest number that fits in digit places: digits 1 gives 10^1 - 1 = 9 and digits 2 gives
     * 99. Null or 0 falls back to 999.
     */
    private fun numberPickerMaxValue(digit: Int?): Int {
        return if (digit == null || digit == 0)
            999
        else 10.0.pow(digit).toInt() - 1
    }

    private fun numberPickerMinValue(digit: Int?): String {
        return if (digit == null)
            "000"
        else "0".repeat(digit)
    }
}
