package com.belravel.concessions.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.util.ConcessionsSingleObserver;

import java.util.Locale;

/**
 * Base for the SDK's screens; each subclass names its analytics Page through getPage().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract Page getPage();

    public static final String API_KEY_KEY = "api-key";
    public static final String VENUE_ID_KEY = "venue-id";

    private long mResumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setTitle below, so even the empty title is wrapped in the
        // action bar text color taken from ConcessionsSDK.
        setTitle("");

        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(ConcessionsSDK.getInstance().getPrimaryTextColor(), PorterDuff.Mode.SRC_ATOP);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        final Intent intent = getIntent();
        // The SDK is re-initialised only when both extras are present; otherwise the existing
        // instance and its colors stay as they are.
        if(intent != null && intent.hasExtra(API_KEY_KEY) && intent.hasExtra(VENUE_ID_KEY)){
            ConcessionsSDK.getInstance().init(this, intent.getStringExtra(API_KEY_KEY), intent.getStringExtra(VENUE_ID_KEY));
        }

        //ensuring the ConcessionsSDK instance is set. May happen that memory is claimed up while using the app, thus the resources saved in the class are lost forever.
        //with this we're making sure to reset primary/secondary/font colors to reduce regression
    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * setup action bar and status bar color
         */
        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null) {
            actionbar.setBackgroundDrawable(new ColorDrawable(ConcessionsSDK.getInstance().getActionBarColor()));

            getWindow().setStatusBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    /**
     *  Handles results of activities launched for result by child Activities.
     *  This handles the case in which the app should exit completely.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * checks the requestcode if it is request exit provided, proceeds to finish the activity
         */
        if (requestCode == ConcessionsSingleObserver.REQUEST_EXIT) {
            // A child activity asked for this activity to finish as well.
            if(resultCode == RESULT_OK) {
                // Finish this activity!
                this.finish();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, so it runs while the activity may already be
        // finishing.
        AnalyticsManager.performAction(new Actions.BackButtonAction(getPage()), this.getPage());
    }

    @Override
    public void setTitle(CharSequence title) {
        int argb = ConcessionsSDK.getInstance().getActionBarTextColor();
        // Alpha is zeroed and the value masked to 24 bits, leaving only RGB; for example argb
        // 0xFF0033CC gives "#0033CC", and %06X keeps leading zeros.
        String hex = String.format(Locale.US,"#%06X", (0xFFFFFF & Color.argb(0, Color.red(argb),
                Color.green(argb), Color.blue(argb))));
        // The title is placed into HTML as it is, so any markup in it is interpreted rather than
        // shown.
        super.setTitle(Html.fromHtml("<font color=\"" + hex + "\">" + title + "</font>"));
    }

    protected void hideSoftKeyboard() {
        final View currentFocus = getCurrentFocus();
        if(currentFocus != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    protected long getTimeIntervalFromOnResume(){
        // Milliseconds since the last onResume; after resetDwellTimeStart this is a large negative
        // number until the next onResume.
        return  System.currentTimeMillis() - mResumeTime;
    }

    public void resetDwellTimeStart() {
        mResumeTime = Long.MAX_VALUE;
    }
}
