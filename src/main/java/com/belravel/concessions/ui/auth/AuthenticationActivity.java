/*
 * Collects the details a user must give to authenticate with a system, or to set a default
 * location, and submits them. The screen opens through one of two intent builders. With a System,
 * the system's types decide which of the location, name, email and phone number sections appear;
 * with only a location UUID, the screen shows just the location picker. The picker is a cascade of
 * dialog spinners, one per header from the venue locations call, each filled with the children of
 * the location chosen one level up; a known location is preselected by first recording its path of
 * child indices. Save either authenticates with the system or updates the default location, and
 * each network call runs on the io scheduler, reports back on the main thread and is held in a
 * Disposable released in onDestroy.
 */
package com.belravel.concessions.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Location;
import com.belravel.concessions.core.data.model.response.AuthenticateWithSystemResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.core.data.model.response.UserProfileResponse;
import com.belravel.concessions.core.data.model.response.VenueLocationsResponse;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class AuthenticationActivity extends AppCompatActivity {

    /**
     * Intent extra keys. buildIntentWithSystem sets EXTRA_SYSTEM and buildIntentWithLocationUUID
     * sets EXTRA_LOCATION_UUID. EXTRA_SYSTEM_RESPONSE is only read here, by the save handler for
     * analytics.
     */
    private static final String EXTRA_LOCATION_UUID = "extra_location_uuid";
    private static final String EXTRA_SYSTEM = "extra_system";
    private static final String EXTRA_SYSTEM_RESPONSE = "extra_system_response";

    private ProgressSpinnerView mProgressSpinnerView;
    private View mContainer;
    private LinearLayout mSpinnersContainerLinearLayout;
    private LinearLayout mLabelsContainerLinearLayout;
    private TextView mMessageTextView;
    /**
     * UUID of the location chosen in the last spinner. It starts empty and is reset to empty
     * whenever the levels are cleared, and save sends whatever value it holds at that moment.
     */
    private String mLocationUUID = "";
    /**
     * One spinner per venue header, in header order, so index 0 is the top level and each
     * spinner's listener fills the spinner at its own index plus one.
     */
    private List<Spinner> mSpinnerList = new ArrayList<>();
    /**
     * Path to the preselected location as child indices, stored deepest level first. If the target
     * is the third child of the second top-level child, findUserSelection leaves [2, 1]. An empty
     * list means nothing is preselected.
     */
    private List<Integer> mUserLocationIntegerList = new ArrayList<>();
    /**
     * Set in onResume and subtracted in onPause to report how long the page stayed visible.
     */
    private long mResumeTime;
    /**
     * Holds whichever getVenueLocations overload ran last; the next three hold the authenticate,
     * default location update and user profile calls.
     */
    private Disposable mDisposable;
    private Disposable mAuthDisposable;
    private Disposable mUpdateDisposable;
    private Disposable mProfileDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_authentication);
        setCustomTitle(getString(R.string.app_name));

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);
        mContainer = findViewById(R.id.container);

        Button cancel = findViewById(R.id.button_cancel);
        // The button background's current drawable must be a GradientDrawable or this cast throws;
        // only its border is tinted with the SDK primary color, while save below also fills its
        // background.
        GradientDrawable drawable = (GradientDrawable) cancel.getBackground().getCurrent();
        drawable.setStroke(UIUtils.convertDip2Pixels(this, 1), ConcessionsSDK.getInstance().getPrimaryColor());
        cancel.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.performAction(new Actions.AuthenticationCancelAction(), getPage());
                // Cancel still reports RESULT_OK, with no data, before closing the screen.
                setResult(RESULT_OK, null);
                finish();
            }
        });

        LinearLayout locationContainer = findViewById(R.id.container_location);
        mSpinnersContainerLinearLayout = findViewById(R.id.container_spinners);
        mLabelsContainerLinearLayout = findViewById(R.id.container_labels);
        LinearLayout nameContainer = findViewById(R.id.container_name);
        LinearLayout emailContainer = findViewById(R.id.container_email);
        LinearLayout phoneNumberContainer = findViewById(R.id.container_phone_number);
        mMessageTextView = findViewById(R.id.message_text_view);
        TextView subtitleTextView = findViewById(R.id.message_subtitle_text_view);

        Button save = findViewById(R.id.button_save);
        GradientDrawable backgroundDrawable = (GradientDrawable) save.getBackground().getCurrent();
        backgroundDrawable.setColor(ConcessionsSDK.getInstance().getPrimaryColor());
        backgroundDrawable.setStroke(UIUtils.convertDip2Pixels(this, 1), ConcessionsSDK.getInstance().getPrimaryColor());
        save.setTextColor(ConcessionsSDK.getInstance().getPrimaryTextColor());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read again on each tap. The systems response only feeds the
                // submit analytics action and is null when the caller did not set it.
                final com.belravel.concessions.core.data.model.System system = (com.belravel.concessions.core.data.model.System) getIntent().getSerializableExtra(EXTRA_SYSTEM);

                final UnauthenticatedSystemsResponse systemsResponse = (UnauthenticatedSystemsResponse) getIntent().getSerializableExtra(EXTRA_SYSTEM_RESPONSE);
                AnalyticsManager.performAction(new Actions.AuthenticationSubmitAction(systemsResponse), getPage());

                mProgressSpinnerView.start();

                // A System extra means the form authenticates with that system using the chosen
                // location and the three text fields. Without one, the screen only updates the
                // user's default location, sending an empty UUID when no last-level location has
                // been chosen.
                if (system != null) {
                    authenticate(((com.belravel.concessions.core.data.model.System) getIntent().getSerializableExtra(EXTRA_SYSTEM)).getUUID(),
                            mLocationUUID,
                            ((EditText) findViewById(R.id.edit_text_name)).getText().toString(),
                            ((EditText) findViewById(R.id.edit_text_email)).getText().toString(),
                            ((EditText) findViewById(R.id.edit_text_phone_number)).getText().toString());
                } else {
                    updateUserDefaultLocation(mLocationUUID);
                }
            }
        });

        com.belravel.concessions.core.data.model.System system = (com.belravel.concessions.core.data.model.System) getIntent().getSerializableExtra(EXTRA_SYSTEM);
        String locationUUID = getIntent().getStringExtra(EXTRA_LOCATION_UUID);

        // Each listed type reveals its own section, so a system listing NAME and EMAIL shows both,
        // and types not matched here are ignored.
        if (system != null) {
            List<String> types = system.getTypes();
            for (String type : types) {
                if ("LOCATION".equals(type)) {
                    if (system.getParameters() != null && system.getParameters().getLocationSystemParameters() != null) {
                        String subtitle = system.getParameters().getLocationSystemParameters().getSubtitle();
                        if (!TextUtils.isEmpty(subtitle)) {
                            subtitleTextView.setText(subtitle);
                            subtitleTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    // For a LOCATION system the form stays hidden behind the progress spinner
                    // until the profile and the venue locations have both loaded, and the
                    // profile's default seat location is preselected.
                    locationContainer.setVisibility(View.VISIBLE);
                    mProgressSpinnerView.start();
                    mContainer.setVisibility(View.GONE);
                    getUserProfile();
                } else if ("NAME".equals(type)) {
                    nameContainer.setVisibility(View.VISIBLE);
                } else if ("EMAIL".equals(type)) {
                    emailContainer.setVisibility(View.VISIBLE);
                } else if ("PHONE_NUMBER".equals(type)) {
                    phoneNumberContainer.setVisibility(View.VISIBLE);
                    if (system.getParameters() != null && system.getParameters().getPhoneNumberParameters() != null
                            && !TextUtils.isEmpty(system.getParameters().getPhoneNumberParameters().getSubtitle())) {
                        TextView phoneNumberSubtitle = findViewById(R.id.phone_number_subtitle);
                        phoneNumberSubtitle.setText(system.getParameters().getPhoneNumberParameters().getSubtitle());
                        phoneNumberSubtitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (locationUUID != null) {
            // Without a System, the location UUID extra itself is preselected. When neither extra
            // is present, no section is shown and nothing is loaded.
            locationContainer.setVisibility(View.VISIBLE);

            mProgressSpinnerView.start();
            mContainer.setVisibility(View.GONE);

            getVenueLocations();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Applied only when the theme supplies an action bar; the status bar then takes the
            // same color.
            ColorDrawable drawable = new ColorDrawable(ConcessionsSDK.getInstance().getActionBarColor());
            actionBar.setBackgroundDrawable(drawable);
            getWindow().setStatusBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page view with the milliseconds since the last onResume.
        AnalyticsManager.viewPage(getPage(), System.currentTimeMillis() - mResumeTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing each pending call keeps its callbacks from touching views after the activity
        // is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mAuthDisposable != null && !mAuthDisposable.isDisposed()) {
            mAuthDisposable.dispose();
        }
        if (mUpdateDisposable != null && !mUpdateDisposable.isDisposed()) {
            mUpdateDisposable.dispose();
        }
        if (mProfileDisposable != null && !mProfileDisposable.isDisposed()) {
            mProfileDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsManager.performAction(new Actions.BackButtonAction(getPage()), getPage());
    }

    /**
     * First step of the LOCATION flow. It loads the profile so its default seat location can be
     * preselected, then chains into the venue locations request. On error the form is shown again
     * so the user is not left facing the spinner.
     */
    private void getUserProfile() {
        mProfileDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<UserProfileResponse>(this) {
                    @Override
                    public void onSuccess(UserProfileResponse response) {
                        getVenueLocations(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressSpinnerView.stop();
                        super.onError(e);
                        mContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Venue locations flow for the location UUID launch path. It builds one spinner per header,
     * records the path to the UUID extra, then fills the top spinner, which cascades downward as
     * each spinner reports its selection.
     */
    private void getVenueLocations() {
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getVenueLocations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<VenueLocationsResponse>(this) {
                    @Override
                    public void onSuccess(VenueLocationsResponse response) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            mMessageTextView.setText(response.getMessage());
                        }

                        // Spinners are built only when headers are present; otherwise the message
                        // is set and the form is revealed without a picker.
                        if (response.getHeaders() != null) {
                            for (String label : response.getHeaders()) {
                                createSpinner(label);
                            }

                            String locationUUID = getIntent().getStringExtra(EXTRA_LOCATION_UUID);

                            // findUserSelection must run before populateSpinner, because
                            // populateSpinner reads the recorded path to set each level's
                            // selection.
                            if (locationUUID != null) {
                                findUserSelection(response.getRootLocation(), locationUUID);
                            }

                            populateSpinner(0, response.getRootLocation());
                        }

                        mProgressSpinnerView.stop();
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressSpinnerView.stop();
                        super.onError(e);
                        mContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Same steps as the no-argument overload, except the preselected location is the profile's
     * default seat location; nothing is preselected when the profile has none.
     */
    private void getVenueLocations(final UserProfileResponse userProfileResponse) {
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getVenueLocations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<VenueLocationsResponse>(this) {
                    @Override
                    public void onSuccess(VenueLocationsResponse response) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            mMessageTextView.setText(response.getMessage());
                        }

                        if (response.getHeaders() != null) {
                            for (String label : response.getHeaders()) {
                                createSpinner(label);
                            }

                            String locationUUID = null;

                            if (userProfileResponse.getDefaultSeatLocation() != null) {
                                locationUUID = userProfileResponse.getDefaultSeatLocation().getUUID();
                            }

                            if (locationUUID != null) {
                                findUserSelection(response.getRootLocation(), locationUUID);
                            }

                            populateSpinner(0, response.getRootLocation());
                        }

                        mProgressSpinnerView.stop();
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressSpinnerView.stop();
                        super.onError(e);
                        mContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Adds a label and a dialog-mode spinner for one header level. The shared weighted layout
     * params give each label and spinner an equal share of its container, and appending to
     * mSpinnerList makes the spinner's index equal to its level.
     */
    private void createSpinner(String label) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        TextView labelTextView = new TextView(this);
        labelTextView.setLayoutParams(linearLayoutParams);
        labelTextView.setTextColor(Color.BLACK);
        labelTextView.setText(label);

        mLabelsContainerLinearLayout.addView(labelTextView);

        final Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
        spinner.setLayoutParams(linearLayoutParams);

        mSpinnerList.add(spinner);
        mSpinnersContainerLinearLayout.addView(spinner);
    }

    /**
     * Fills the spinner at spinnerIndex with the children of rootLocation, preceded by a blank
     * entry, and wires its listener to fill the next level. A spinner must already exist at
     * spinnerIndex, so createSpinner has to run for every level first.
     */
    private void populateSpinner(final int spinnerIndex, final Location rootLocation) {
        Spinner spinner = mSpinnerList.get(spinnerIndex);

        if (rootLocation == null || rootLocation.getChildLocations() == null) {
            // Clears this level, every level below it and the chosen location.
            spinner.setAdapter(null);
            mLocationUUID = "";
            // This bound stops the clearing recursion at the last spinner.
            if (spinnerIndex < mSpinnerList.size() - 1) {
                populateSpinner(spinnerIndex + 1, null);
            }
            return;
        }

        List<String> values = new ArrayList<>();

        // Add an empty location as the first item
        final List<Location> childLocations = new ArrayList<>(rootLocation.getChildLocations());
        // The blank entry at position 0 shifts every child down one place, which is why recorded
        // child indices are compared and selected with a plus one.
        childLocations.add(0, new Location("", ""));
        for (Location l : childLocations) {
            values.add(l.getName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        if (!mUserLocationIntegerList.isEmpty()) {
            // Each level reads its index from the end of the deepest-first path. With path [2, 1],
            // level 0 reads position 1 (value 1, selection 2) and level 1 reads position 0 (value
            // 2, selection 3).
            int index = mUserLocationIntegerList.get(mUserLocationIntegerList.size() - spinnerIndex - 1);
            spinner.setSelection(index + 1);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every level except the last passes the chosen child, or the blank entry, down to
                // fill the next spinner. The last level only records the chosen location's UUID
                // for save.
                if (mSpinnerList.indexOf(spinner) < mSpinnerList.size() - 1) {
                    // A choice other than the preselected one drops the remaining preselection.
                    if (!mUserLocationIntegerList.isEmpty()
                            && i != mUserLocationIntegerList.get(mUserLocationIntegerList.size() - spinnerIndex - 1) + 1) {
                        mUserLocationIntegerList.clear();
                    }
                    // Position i maps straight into childLocations because both the adapter values
                    // and this list carry the blank entry at index 0.
                    Location location = childLocations.get(i);
                    populateSpinner(mSpinnerList.indexOf(spinner) + 1, location);
                } else {
                    mLocationUUID = childLocations.get(i).getUUID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Walks the tree depth first with an explicit stack. When a child matches the UUID, it records
     * that child's index, then searches again from the root for the parent's UUID. The indices
     * therefore build up from the matched location up to the top level. The walk keeps going after
     * a match.
     */
    private void findUserSelection(Location rootLocation, String userLocationUUID) {
        Stack<Location> stack = new Stack<>();
        stack.add(rootLocation);

        while (!stack.isEmpty()) {
            Location currentLocation = stack.pop();
            if (currentLocation != null && currentLocation.getChildLocations() != null) {
                for (int i = 0; i < currentLocation.getChildLocations().size(); i++) {
                    Location childLocation = currentLocation.getChildLocations().get(i);
                    if (childLocation.getUUID().equals(userLocationUUID)) {
                        mUserLocationIntegerList.add(i);
                        findUserSelection(rootLocation, currentLocation.getUUID());
                    }
                    stack.add(childLocation);
                }
            }
        }
    }

    /**
     * Sends the system UUID, chosen location and form text. On a successful response the returned
     * token is stored in the SDK and the screen closes; otherwise the response status is shown in
     * an error dialog and the form stays open.
     */
    private void authenticate(String systemUUID, String locationUUID, String name, String email, String phoneNumber) {
        mAuthDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .authenticateWithSystem(systemUUID, locationUUID, name, email, phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<AuthenticateWithSystemResponse>(this) {
                    @Override
                    public void onSuccess(AuthenticateWithSystemResponse response) {
                        mProgressSpinnerView.stop();
                        if (response.isSuccessful()) {
                            ConcessionsSDK.getInstance().setBelraVelToken(response.getToken());
                            finish();
                        } else {
                            final String status = response.getStatus();
                            // The status string is passed for both text arguments of the dialog.
                            UIUtils.showErrorDialog(AuthenticationActivity.this, status, status, getPage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Saves the chosen location as the user's default. handleGenericResponse receives a callback
     * that closes the screen only when the response reports success.
     */
    private void updateUserDefaultLocation(String locationUUID) {
        mUpdateDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .updateUserDefaultLocation(locationUUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        mProgressSpinnerView.stop();
                        UIUtils.handleGenericResponse(AuthenticationActivity.this, genericResponse,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (genericResponse.isSuccessful()) {
                                            finish();
                                        }
                                    }
                                }, getPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Builds a fresh analytics page from the System extra on each call, so the page carries null
     * when the screen was opened with only a location UUID.
     */
    public Page getPage() {
        return new Pages.AuthenticationPage((com.belravel.concessions.core.data.model.System) getIntent().getSerializableExtra(EXTRA_SYSTEM));
    }

    /**
     * Colors the title by wrapping it in an HTML font tag. The action bar text color loses its
     * alpha byte: 0xFF336699 gives red 0x33, green 0x66 and blue 0x99, which is masked to 0x336699
     * and formatted as #336699.
     */
    private void setCustomTitle(String title) {
        int textColorCode = ConcessionsSDK.getInstance().getActionBarTextColor();
        String code = String.format(Locale.US, "#%06X", (0xFFFFFF & Color.argb(0, Color.red(textColorCode), Color.green(textColorCode), Color.blue(textColorCode))));
        Spanned colorTitle = Html.fromHtml("<font color=\"" + code + "\">" + title + "</font>");
        super.setTitle(colorTitle);
    }

    /**
     * Each builder sets only one of the two extras, and onCreate uses that extra to choose between
     * the full system form and the location-only picker.
     */
    public static Intent buildIntentWithSystem(Context context, com.belravel.concessions.core.data.model.System system) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(EXTRA_SYSTEM, system);
        return intent;
    }

    public static Intent buildIntentWithLocationUUID(Context context, String locationUUID) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(EXTRA_LOCATION_UUID, locationUUID);
        return intent;
    }
}
