/*
 * Draws the Dropdown picker: a bordered field that shows the picked choice's text, or otherwise
 * the prompt or a default string. Tapping the field opens a menu of every choice while answers are
 * still editable. Picking an item closes the menu and answers with that index through the
 * FeedbackConvenience choices. Once the poll closes or answers lock, a result line shows the pick,
 * checked against the choice's correct flag.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.rockets.R

/** The Dropdown picker: a field showing the choice picked, which opens the list of choices. */
@Composable
fun ColumnScope.DropdownChoicePicker(f: FeedbackConvenience) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The open state resets to closed whenever this composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // When answers exist, the text is found through previouslySelectedIndex, which falls back to 0
    // if the answered id matches no choice; an unknown id therefore shows the first choice's text.
    val picked = if (f.choice.previousSelection.isNullOrEmpty()) null else f.choice.text.getOrNull(f.choice.previouslySelectedIndex)

    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        // A pick switches both colours: a tint background with tint text. With no pick, colour 0
        // gives a transparent background with the normal text colour. A blank prompt falls back to
        // g38_pick_one.
        Text(
            text = picked ?: f.prompt.ifBlank { stringResource(R.string.g38_pick_one) },
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color(f.style.getCardSecondaryTextColor(context)), RoundedCornerShape(6.dp))
                .background(Color(if (picked != null) f.style.getCardPrimaryTintColor(context) else 0), RoundedCornerShape(6.dp))
                .clickable { if (f.answersEditable) expanded = true }
                .padding(14.dp),
            color = Color(if (picked != null) f.style.getCardPrimaryTintTextColor(context) else f.style.getCardPrimaryTextColor(context)),
            fontSize = 16.sp,
        )
        // Items follow the order of the choice list, so the clicked index is the same index
        // setSelectionIndex looks up. A pick made after answers lock is ignored by submit.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            f.choice.text.forEachIndexed { index, text ->
                DropdownMenuItem(
                    text = { Text(text) },
                    onClick = {
                        expanded = false
                        f.choice.setSelectionIndex(context, scope) { index }
                    }
                )
            }
        }
    }
    // The result also shows when no choice was ever picked; in that case answer is null.
    if (f.pollHasClosed || !f.answersEditable) {
        Convenience.YouSaid(
            f = f,
            answer = picked,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 10.dp),
            isCorrect = f.choice.correctness.correct(f.choice.previouslySelectedIndex),
        )
    }
}
