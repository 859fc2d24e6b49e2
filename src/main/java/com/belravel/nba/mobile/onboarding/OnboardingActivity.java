/*
 * Walks the legacy onboarding pages one per screen. showNextPage asks LegacyOnboardingConfig for
 * the first page not yet viewed, so progress comes from the config's viewed marks and not from a
 * counter kept here. A page's button marks it viewed, runs its action and then calls showNextPage
 * again, except that a location page first waits for the permission answer. When no page is left,
 * or skip is tapped, done marks every page viewed and restarts the task at the launch screen.
 */
package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;

/**
 * The legacy onboarding (LegacyOnboardingConfig): its unviewed pages one at a time, each with one
 * button that grants what the page asks (pushes, location) and goes on. After the last page the
 * home screen opens.
 */
public class OnboardingActivity extends YinzActivity {

    private static final int LOCATION_PERMISSION_REQUEST = 1001;

    private OnboardingPage page;

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modern_onboarding_activity);
        findViewById(R.id.modern_onboarding_skip).setOnClickListener(v -> done());
        // Dots and progress bar stay hidden, as pages arrive one at a time with no count kept.
        findViewById(R.id.modern_onboarding_dots).setVisibility(View.GONE);
        findViewById(R.id.modern_onboarding_progress_bar).setVisibility(View.GONE);
        showNextPage();
    }

    private void showNextPage() {
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();
        // A missing config, or pages not yet loaded, counts as no page left, which ends onboarding
        // at once.
        page = config == null || config.getOnboardingPages().getValue() == null ? null : config.getFirstNonViewedPage(this);
        if (page == null) {
            done();
            return;
        }
        ((TextView) findViewById(R.id.modern_onboarding_title)).setText(page.title);
        ((TextView) findViewById(R.id.modern_onboarding_description)).setText(page.description);
        ImageView image = findViewById(R.id.modern_onboarding_image);
        if (page.imageUrl != null && !page.imageUrl.isEmpty()) Picasso.get().load(page.imageUrl).into(image);
        else image.setVisibility(View.GONE);
        LinearLayout buttons = findViewById(R.id.modern_onboarding_buttons);
        // Clears the previous page's button, since every page is drawn into the same container.
        buttons.removeAllViews();
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.modern_onboarding_button, buttons, false);
        button.setText(page.buttonText);
        button.setOnClickListener(v -> onPageButton());
        buttons.addView(button);
    }

    private void onPageButton() {
        // Marked before the action runs, so the next showNextPage, which asks for the first
        // unviewed page, moves past this one.
        LegacyOnboardingConfig.getInstance().viewedPage(this, page.id);
        if (page.action == OnboardingPage.PageActionType.PUSH) {
            BetterC2DMManager.init(this);
            BetterC2DMManager.optIn(true, null);
        } else if (page.action == OnboardingPage.PageActionType.LOCATION) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);
            // The location page waits here. onRequestPermissionsResult shows the next page once
            // the user answers.
            return;
        }
        showNextPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer itself is not checked: granted or denied, onboarding moves on.
        if (requestCode == LOCATION_PERMISSION_REQUEST) showNextPage();
    }

    private void done() {
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();
        // All pages are marked viewed only under the same guard that showNextPage uses.
        if (config != null && config.getOnboardingPages().getValue() != null) config.markAllAsViewed(this);
        // the app's launch activity is its home screen
        Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (home != null) {
            // NEW_TASK with CLEAR_TASK replaces the whole task, so back from the home screen does
            // not return to onboarding.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
        }
        // finish runs even when there is no launch intent, in which case this screen closes and
        // opens nothing.
        finish();
    }
}
