/*
 * Builds GameDialogData from an XML string via NodeFactory, passes it as an intent extra and
 * starts GameDialogActivity under Robolectric with no server. It checks the prompt text and that
 * one button view is inflated per Button element. It then reports a successful profile update and
 * expects the screen to finish and the dialog id to be stored as true.
 */
package com.belravel.nba.mobile.gamedaydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.rockets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game-day dialog: shows the feed's prompt and buttons, and once the profile is updated it is not shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDialogJobTest {

    @Test
    public void showsPromptAndButtonsThenRemembersTheAnswer() {
        // The two Button elements differ in type, and only the first has a background colour, so a
        // button without one is covered too.
        GameDialogData data = new GameDialogData(NodeFactory.nodeFromString("<GameDialog><DialogId>gd-7</DialogId>"
                + "<PromptText>Are you at the game?</PromptText><PromptTextColor>#FF0000</PromptTextColor><Buttons>"
                + "<Button><Type>DEFAULT</Type><Title>Yes</Title><BackgroundColor>#00FF00</BackgroundColor></Button>"
                + "<Button><Type>RADIO</Type><Title>No</Title></Button></Buttons></GameDialog>"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, GameDialogActivity.class).putExtra(GameDialogActivity.EXTRA_GAME_DIALOG_DATA, data);
        GameDialogActivity dialog = Robolectric.buildActivity(GameDialogActivity.class, intent).setup().get();

        assertEquals("Are you at the game?", ((TextView) dialog.findViewById(R.id.game_dialog_prompt_text)).getText().toString());
        LinearLayout buttons = dialog.findViewById(R.id.game_dialog_button_group);
        // Both the DEFAULT and the RADIO button land in the same group, in feed order.
        assertEquals(2, buttons.getChildCount());
        assertEquals("Yes", ((TextView) buttons.getChildAt(0).findViewById(R.id.dialog_button)).getText().toString());

        dialog.onProfileUpdated(true);
        assertTrue(dialog.isFinishing());
        // The key is the DialogId from the XML, gd-7; the false default makes a missing write fail
        // the check.
        assertTrue(context.getSharedPreferences("NBAHomeActivity Game Day Dialog Preds File", Context.MODE_PRIVATE).getBoolean("gd-7", false));
    }
}
