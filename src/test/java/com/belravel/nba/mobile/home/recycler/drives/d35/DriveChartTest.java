/*
 * Inflates card_drives_d35, gives ViewPositioner four guideline fractions, and checks the result
 * after measure and layout. The line and arc ends become those fractions of each view's measured
 * width, and the two end nodes keep the raw fractions as their centres. The card is measured at
 * exactly 400 px wide with an unconstrained height and then laid out, because the positions are
 * read afterwards.
 */
package com.belravel.nba.mobile.home.recycler.drives.d35;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.belravel.nba.rockets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The D35 drive chart: ViewPositioner places the drive line, the play arc and their nodes. */
@RunWith(RobolectricTestRunner.class)
public class DriveChartTest {

    @Test
    public void guidelinesPlaceTheLineTheArcAndTheirNodes() {
        Context context = RuntimeEnvironment.getApplication();
        // The layout is inflated with this context, so the theme must be set first for AppCompat
        // attributes to resolve.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        ViewGroup parent = new FrameLayout(context);
        View card = LayoutInflater.from(context).inflate(R.layout.card_drives_d35, parent, false);
        ViewPositioner positioner = new ViewPositioner(card);

        positioner.setLeftDriveGuidelinePercent(0.25f);
        positioner.setRightDriveGuidelinePercent(0.75f);
        positioner.setLeftPlayGuidelinePercent(0.5f);
        positioner.setRightPlayGuidelinePercent(0.9f);

        // An exact width with an unspecified height lets the card take whatever height its content
        // asks for.
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 400, card.getMeasuredHeight());

        LineView drive = card.findViewById(R.id.left_line);
        ArcView play = card.findViewById(R.id.right_line);
        // The ends are fractions of the line view's own width, not the card's 400 px. For example,
        // if the line is 360 px wide, its start is 90 and its end is 270.
        int width = drive.getMeasuredWidth();
        assertEquals(width * 0.25f, drive.getStartPos(), 0.01f);
        assertEquals(width * 0.75f, drive.getEndPos(), 0.01f);
        assertEquals(width * 0.5f, play.getStartPos(), 0.01f);
        assertEquals(width * 0.9f, play.getEndPos(), 0.01f);
        // A dot's centre holds the fraction itself, not pixels, so the comparison uses a delta of
        // 0.
        assertEquals(0.25f, ((DotView) card.findViewById(R.id.drive_left_node)).getCenterX(), 0f);
        assertEquals(0.9f, ((DotView) card.findViewById(R.id.play_right_node)).getCenterX(), 0f);
        assertEquals(0.9f, positioner.getPlayRightGuidelinePercent(), 0f);
    }
}
