/*
 * Checks a birth date picked on screen against a minimum age taken from the intent. populateViews
 * inflates the layout, binds the views and shows the prompt with that age. submitClick compares
 * the picked date with today minus that many years, then either returns RESULT_OK and closes or
 * shows a popup and stays.
 */
package com.belravel.nba.mobile.accounts;

import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.rockets.R;

import java.util.Calendar;

import butterknife.Unbinder;

/**
 * Asks the user's birth date before an age-restricted sign-in: a user at least the given minimum
 * age ("sso age check minimum age", 18 when not given) goes on (RESULT_OK); a younger one is told
 * and stays.
 */
public class SSOAgeCheckActivity extends YinzMenuActivity {

    public static final String EXTRA_MINIMUM_AGE = "sso age check minimum age";

    LinearLayout birthdayLayout;
    DatePicker datepicker;
    TextView submit;
    TextView description;

    private int minimumAge;
    private Unbinder unbinder;

    @Override
    protected void populateViews() {
        setContentView(R.layout.sso_age_check_activity);
        unbinder = new SSOAgeCheckActivity_ViewBinding(this);
        minimumAge = getIntent().getIntExtra(EXTRA_MINIMUM_AGE, 18);
        description.setText(getString(R.string.are_you_at_least_years_old, minimumAge));
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    void submitClick() {
        // The cutoff is now with minimumAge years taken off; a birthday on or before it passes. A
        // birthday exactly minimumAge years ago today passes, and one a day later does not.
        Calendar oldestAllowedBirthday = Calendar.getInstance();
        oldestAllowedBirthday.add(Calendar.YEAR, -minimumAge);
        Calendar birthday = Calendar.getInstance();
        // clear() zeroes the time fields, so the picked day is compared at midnight while the
        // cutoff keeps the current time of day; a birthday on the cutoff day therefore counts as
        // old enough.
        birthday.clear();
        birthday.set(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
        if (!birthday.after(oldestAllowedBirthday)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Popup.popup(this, getString(R.string.sso_age_check_denied_title), getString(R.string.are_you_at_least_years_old, minimumAge));
        }
    }
}
