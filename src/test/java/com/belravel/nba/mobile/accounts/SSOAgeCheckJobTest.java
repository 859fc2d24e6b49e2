/*
 * Opens SSOAgeCheckActivity with a minimum age of 21 and sets its date picker to birth dates on
 * either side of that age, clicking the confirm button after each one. A birth date twenty years
 * back keeps the screen open, while one twenty-two years back finishes it with RESULT_OK.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belravel.nba.rockets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The sign-in age check: a birth date at least the minimum age ago passes, a later one does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSOAgeCheckJobTest {

    @Test
    public void birthDateDecidesTheAgeCheck() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSOAgeCheckActivity.class)
                .putExtra(SSOAgeCheckActivity.EXTRA_MINIMUM_AGE, 21);
        SSOAgeCheckActivity activity = Robolectric.buildActivity(SSOAgeCheckActivity.class, intent).setup().get();
        // The prompt text includes the minimum age passed in EXTRA_MINIMUM_AGE.
        assertEquals("Are you at least 21 years old?", ((TextView) activity.findViewById(R.id.sso_age_gate_description)).getText().toString());

        // Dates are derived from the current year so the test keeps working as years pass. January
        // 1 (month 0) of year minus 20 makes the user exactly 20 on any day of the year, which is
        // below 21.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        DatePicker picker = activity.findViewById(R.id.sso_age_gate_date_picker);
        picker.updateDate(year - 20, 0, 1);
        activity.findViewById(R.id.button_text).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("a 20-year-old stays at the check", activity.isFinishing());

        // The same screen is reused. January 1 of year minus 22 makes the user 22, which passes
        // the check.
        picker.updateDate(year - 22, 0, 1);
        activity.findViewById(R.id.button_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
