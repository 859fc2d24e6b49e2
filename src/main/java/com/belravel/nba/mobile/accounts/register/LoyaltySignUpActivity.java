/*
 * Builds a loyalty sign-up screen from a registration workflow passed in the launching Intent, and
 * submits what the user enters to the account manager. onCreate reads the workflow and an optional
 * follow-on URL, then populate inflates the header, form rows, opt-in checkboxes and a create
 * button from the workflow's "register" step config. Listeners on each row write values into one
 * shared RegistrationData as the user types or leaves a field, and use validateField to mark bad
 * input in red. Pressing create runs validateData against the required keys and opt-ins gathered
 * while building the form, then calls the account manager; on success the screen opens the
 * follow-on URL, finishes, or logs out and finishes.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.TextPickerDialogListener;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.widget.TextPicker;
import com.belravel.nba.rockets.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LoyaltySignUpActivity extends YinzMenuActivity {
    /**
     * Intent extra keys: the first carries a serializable SSOConfigData.Workflow, the second an
     * optional serializable YCUrl to open after a successful sign-up.
     */
    public static final String EXTRA_WORKFLOW_CONFIG = "Loyalty registration workflow";
    public static final String EXTRA_FEATURE_URL = "Loyalty registration feature url";
    /**
     * Shared registration payload: a map of profile key to value plus separate email and password
     * slots. Row listeners write it, validateData reads and adds opt-in keys to it, and
     * registerUser sends it.
     */
    private RegistrationData data;
    private SSOConfigData.Workflow workflow;

    /**
     * Profile keys that validateData requires to be present in data; rebuilt from scratch on each
     * populateFields call.
     */
    private ArrayList<String> requiredFields = new ArrayList<>();
    /**
     * requiredOptIns is filled while building the checkboxes; selectedOptIns grows and shrinks as
     * boxes are checked and unchecked.
     */
    private ArrayList<SSOConfigData.OptIn> requiredOptIns = new ArrayList<>();
    private ArrayList<SSOConfigData.OptIn> selectedOptIns = new ArrayList<>();
    private SSOConfigData.WorkflowStepConfig signUpConfig;
    private SSOConfigData.SSOConfigExtraData signUpExtraData;
    /**
     * Choices for the State picker; stays empty unless allowedStates is configured, and an empty
     * list keeps the picker from opening.
     */
    private List<String> stateList = new ArrayList<>();

    /**
     * When null, a successful sign-up just finishes this activity instead of resolving a URL.
     */
    private YCUrl featureYCUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read and a fresh RegistrationData is created before super.onCreate, so these
        // fields are already set while the base activity's creation runs.
        Intent startIntent = getIntent();
        workflow = (SSOConfigData.Workflow) startIntent.getSerializableExtra(EXTRA_WORKFLOW_CONFIG);
        featureYCUrl = (YCUrl) startIntent.getSerializableExtra(EXTRA_FEATURE_URL);
        data = new RegistrationData();

        super.onCreate(savedInstanceState);

        if(workflow != null) {
            DLog.v("SSO", "Calling onCreate: workflow type: " + workflow.type);
            DLog.v("SSO", "Found registrationStepConfig: " + (signUpConfig != null));
            // The sign-up form is driven only by the step stored under the "register" key; its
            // extra data holds colours, regex, states and flags.
            signUpConfig = workflow.getStepConfig("register");
            signUpExtraData = signUpConfig != null ? signUpConfig.configExtraData : null;
        }

        // Without both the step config and its extra data, populate is never called and this class
        // sets no content view.
        if(signUpConfig == null || signUpExtraData == null) {
            return;
        }

        populate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the sign-up layout and fills it from signUpConfig and signUpExtraData; it must run
     * after both are non-null, as onCreate ensures.
     */
    private void populate() {

        setContentView(R.layout.activity_loyalty_signup_flow);

        ImageView backgroundContainer = (ImageView) findViewById(R.id.loyalty_signup_background);
        ImageView imageContainer = (ImageView) findViewById(R.id.loyalty_signup_image);
        TextView titleContainer = (TextView) findViewById(R.id.loyalty_signup_title);
        TextView descriptionContainer = (TextView) findViewById(R.id.loyalty_signup_description);
        LinearLayout buttonFrame = (LinearLayout) findViewById(R.id.loyalty_signup_button_frame);
        LinearLayout optInFrame = (LinearLayout) findViewById(R.id.loyalty_signup_optin_frame);
        TextView additionalNote = (TextView) findViewById(R.id.loyalty_signup_confirmation_text);
        LinearLayout fieldContainer = (LinearLayout) findViewById(R.id.loyalty_signup_info_frame);

        // A colour of -1 means "not configured" throughout this class; the layout's own colour is
        // then kept.
        if(signUpExtraData.titleTextColor != -1) {
            titleContainer.setTextColor(signUpExtraData.titleTextColor);
        }

        // The default border colour is written back into signUpExtraData, so every later
        // updateBackground call that restores the normal state uses it.
        if(signUpExtraData.backgroundHintColor == -1) {
            signUpExtraData.backgroundHintColor = getColor(R.color.signup_input_border_color);
        }

        // Default password rule: at least one digit, one lowercase and one uppercase letter, 8 to
        // 20 characters in all, since String.matches tests the whole string. "Abcdefg1" passes;
        // "abcdefg1" fails for lack of an uppercase letter.
        if(signUpExtraData.passwordRegex == null)  {
            signUpExtraData.passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
        } else {
            DLog.v("Registration", "Regex: " + signUpExtraData.passwordRegex);
        }

        if(!TextUtils.isEmpty(signUpExtraData.additionalNoteText)) {
            additionalNote.setVisibility(View.VISIBLE);
            additionalNote.setText(signUpExtraData.additionalNoteText);
        } else {
            additionalNote.setVisibility(View.GONE);
        }

        // The background image is loaded asynchronously by Picasso; with no URL the layout's
        // default background stays.
        if(signUpConfig != null && !TextUtils.isEmpty(signUpConfig.mobileBackgroundUrl)) {
            Picasso.get().load(signUpConfig.mobileBackgroundUrl).into(backgroundContainer);
        }

        if(!TextUtils.isEmpty(signUpConfig.title)) {
            titleContainer.setVisibility(View.VISIBLE);
            titleContainer.setText(signUpConfig.title);
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(signUpConfig.description)) {
            descriptionContainer.setVisibility(View.VISIBLE);
            descriptionContainer.setText(signUpConfig.description);
        } else {
            descriptionContainer.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(signUpExtraData.imageUrl)) {
            imageContainer.setVisibility(View.VISIBLE);
            Picasso.get().load(signUpExtraData.imageUrl).into(imageContainer);
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        // The fields map is checked here and is also where populateFields looks up the Last Name
        // entry; the rows themselves come from fieldList, in its order.
        if (signUpConfig.fields != null){
           populateFields(fieldContainer);
            fieldContainer.setVisibility(View.VISIBLE);
        }

        // Opt-ins and buttons are built only for non-empty lists; otherwise their frames are
        // hidden.
        if (signUpConfig.optInList != null && !signUpConfig.optInList.isEmpty()){
            optInFrame.setVisibility(View.VISIBLE);
            populateOptIns(optInFrame, signUpConfig.optInList);
        } else {
            optInFrame.setVisibility(View.GONE);
        }

        if(signUpConfig.buttons != null && !signUpConfig.buttons.isEmpty()) {
            buttonFrame.setVisibility(View.VISIBLE);
            populateButtons(buttonFrame, signUpConfig.buttons);
        } else {
            buttonFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per configured field and wires each row to keep data current. First Name gets
     * a combined first/last row, DOB a date picker, State a list picker, and every other key a
     * text input whose keyboard type comes from getInputType.
     */
    private void populateFields(LinearLayout fieldContainer) {
        requiredFields = new ArrayList<String>();
        View fieldView;
        for(final SSOConfigData.FormField field : signUpConfig.fieldList) {
            // A null entry ends the whole loop; rows built before it have already been added to
            // the container.
            if (field == null)
                return;

            // Credential and confirmation keys are kept out of requiredFields because their values
            // go through setEmail/setPassword or are only compared, so validateData checks only
            // ordinary profile keys.
            if (field.isRequired &&
                    !field.key.equalsIgnoreCase("Confirm Password") &&
                    !field.key.equalsIgnoreCase("Confirm Email Address") &&
                    !field.key.equalsIgnoreCase("Email Address") &&
                    !field.key.equalsIgnoreCase("Password"))  {
                requiredFields.add(field.profileKey);
            }

            // The First Name entry builds one row holding both name inputs; the Last Name entry
            // later in the loop is skipped for that reason.
            if(field.key.equalsIgnoreCase("First Name")) {
                fieldView = LayoutInflater.from(this).inflate(R.layout.layout_signup_form_field_name, fieldContainer, false);
                TextView nameLabel = (TextView) fieldView.findViewById(R.id.loyalty_signup_name_label);
                EditText firstNameInput = (EditText) fieldView.findViewById(R.id.loyalty_signup_first_name);
                EditText lastNameInput = (EditText) fieldView.findViewById(R.id.loyalty_signup_last_name);
                TextView errorIndicator = (TextView) fieldView.findViewById(R.id.loyalty_signup_validate_name);

                if (signUpExtraData.textColor != -1) {
                    nameLabel.setTextColor(signUpExtraData.textColor);
                    firstNameInput.setTextColor(signUpExtraData.textColor);
                    lastNameInput.setTextColor(signUpExtraData.textColor);
                }

                if(signUpExtraData.textHintColor != -1) {
                    firstNameInput.setHintTextColor(signUpExtraData.textHintColor);
                    lastNameInput.setHintTextColor(signUpExtraData.textHintColor);
                }

                updateBackground(firstNameInput, signUpExtraData.backgroundHintColor);
                updateBackground(lastNameInput, signUpExtraData.backgroundHintColor);

                // The last-name hint and profile key come from the fields map. If no Last Name
                // entry exists, the method returns before this row and any later rows are added.
                SSOConfigData.FormField lastNameField = signUpConfig.fields.get("Last Name");
                if(lastNameField == null) {
                    return;
                }

                nameLabel.setText(field.label);
                errorIndicator.setText(field.validationMessage);
                firstNameInput.setHint(field.hint);
                lastNameInput.setHint(lastNameField.hint);

                firstNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                lastNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

                // Each keystroke mirrors the text into data; clearing the input removes the key,
                // so validateData then sees the name as missing.
                firstNameInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable.toString())) {
                            data.put(field.profileKey, editable.toString());
                        } else {
                            data.remove(field.profileKey);
                        }
                    }
                });

                lastNameInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable.toString())) {
                            data.put(lastNameField.profileKey, editable.toString());
                        } else {
                            data.remove(lastNameField.profileKey);
                        }
                    }
                });


                // On losing focus an empty first name shows the shared error only when the field
                // is required and leaves data unchanged; a non-empty one clears the error,
                // restores the border and stores the text.
                firstNameInput.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        if(TextUtils.isEmpty(firstNameInput.getText().toString())) {
                            if (field.isRequired) {
                                errorIndicator.setVisibility(View.VISIBLE);
                                updateBackground(firstNameInput, Color.RED);
                            }
                            return;
                        }
                        errorIndicator.setVisibility(View.GONE);
                        updateBackground(firstNameInput, signUpExtraData.backgroundHintColor);
                        data.put(field.profileKey, firstNameInput.getText().toString());
                    } else if (!TextUtils.isEmpty(firstNameInput.getText().toString())) {
                        data.put(field.profileKey, firstNameInput.getText().toString());
                    }
                });

                // The last-name input shares the row's error text and uses the First Name entry's
                // isRequired flag, since the Last Name entry gets no row of its own.
                lastNameInput.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        if(TextUtils.isEmpty(lastNameInput.getText().toString())) {
                            if (field.isRequired) {
                                errorIndicator.setVisibility(View.VISIBLE);
                                updateBackground(lastNameInput, Color.RED);
                            }
                            return;
                        }
                        errorIndicator.setVisibility(View.GONE);
                        updateBackground(lastNameInput, signUpExtraData.backgroundHintColor);
                        data.put(lastNameField.profileKey, lastNameInput.getText().toString());
                    }
                });

            } else if (field.key.equalsIgnoreCase("Last Name")) {
                // Already handled inside the First Name row.
                continue;
            } else if (field.key.equalsIgnoreCase("DOB")) {
                // DOB uses a read-only text view in place of the input; the value can only be set
                // through the date picker.
                fieldView = LayoutInflater.from(this).inflate(R.layout.loyalty_signup_form_field, fieldContainer, false);

                TextView fieldLabel = (TextView) fieldView.findViewById(R.id.loyalty_signup_field_label);
                EditText fieldEdit = (EditText) fieldView.findViewById(R.id.loyalty_signup_field_input);
                final TextView fieldText = (TextView) fieldView.findViewById(R.id.loyalty_signup_field_text);

                final TextView errorIndicator = (TextView) fieldView.findViewById(R.id.loyalty_signup_validate_field);

                fieldText.setVisibility(View.VISIBLE);
                fieldEdit.setVisibility(View.GONE);

                fieldLabel.setText(field.label);
                errorIndicator.setText(field.validationMessage);

                if (signUpExtraData.textColor != -1) {
                    fieldLabel.setTextColor(signUpExtraData.textColor);
                    fieldText.setTextColor(signUpExtraData.textColor);
                }

                updateBackground(fieldText, signUpExtraData.backgroundHintColor);

                fieldLabel.setText(field.label);
                errorIndicator.setText(field.validationMessage);
                fieldText.setText(field.hint);

                // Each tap opens a new picker preset to today, and the callback reuses the same
                // Calendar instance.
                fieldText.setOnClickListener(v -> {

                    //defaulting the date picker to now
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    // The chosen date is set at midnight; DatePicker months are zero-based, like
                    // Calendar's.
                    DatePickerDialog dialog = new DatePickerDialog(LoyaltySignUpActivity.this, (dpv, year1, month1, dayOfMonth) -> {
                        c.set(year1, month1, dayOfMonth, 0, 0, 0);
                        try {
                            // The display uses MM/dd/yyyy, while the stored value below uses the
                            // ISO 8601 formatter, so the screen and payload differ in format.
                            fieldText.setText(DateFormatter.formatDate(c.getTime(), new SimpleDateFormat("MM/dd/yyyy")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The date travels to validateField as epoch milliseconds in a string,
                            // which validateField parses back; true means the person is younger
                            // than minAge.
                            long adulthood = c.getTimeInMillis();
                            boolean invalidDate = validateField(field.key, String.valueOf(adulthood));
                            if (invalidDate) {
                                if (field.isRequired) {
                                    errorIndicator.setVisibility(View.VISIBLE);
                                    updateBackground(fieldText, Color.RED);
                                }
                            } else {
                                // Only a date that passes the age check is stored; a too-recent
                                // date leaves any earlier value in data.
                                String formattedDate = DateFormatter.DATE_FORMATTER_ISO_8601.format(c.getTime());
                                data.put(field.profileKey, formattedDate);
                                errorIndicator.setVisibility(View.GONE);
                                updateBackground(fieldText, signUpExtraData.backgroundHintColor);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, year, month, day);

                    // Cancelling only logs the Calendar contents; the text and data stay as they
                    // were.
                    dialog.setOnCancelListener((dpv) -> {
                        DLog.v("YCAuth|Loyalty", "Date picker CANCELED with date: year: " + c.get(Calendar.YEAR) +
                                " month: " + c.get(Calendar.MONTH) +
                                " day: " + c.get(Calendar.DAY_OF_MONTH));
                    });

                    dialog.show();
                });

                // On leaving the row, the error state depends only on whether a date has been
                // stored for this profile key.
                fieldView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        if (data.containsKey(field.profileKey)) {
                            errorIndicator.setVisibility(View.GONE);
                            updateBackground(fieldText, signUpExtraData.backgroundHintColor);
                        } else if (field.isRequired) {
                            errorIndicator.setVisibility(View.VISIBLE);
                            updateBackground(fieldText, Color.RED);
                        }
                    }
                });


            } else if (field.key.equalsIgnoreCase("State")) {
                // State uses a read-only text view that opens a list picker of the configured
                // states.
                fieldView = LayoutInflater.from(this).inflate(R.layout.loyalty_signup_form_field, fieldContainer, false);

                TextView fieldLabel = (TextView) fieldView.findViewById(R.id.loyalty_signup_field_label);
                EditText fieldEdit = (EditText) fieldView.findViewById(R.id.loyalty_signup_field_input);
                final TextView fieldText = (TextView) fieldView.findViewById(R.id.loyalty_signup_field_text);

                final TextView errorIndicator = (TextView) fieldView.findViewById(R.id.loyalty_signup_validate_field);

                fieldText.setVisibility(View.VISIBLE);
                fieldEdit.setVisibility(View.GONE);

                if (signUpExtraData.textColor != -1) {
                    fieldLabel.setTextColor(signUpExtraData.textColor);
                    fieldText.setTextColor(signUpExtraData.textColor);
                }

                updateBackground(fieldText, signUpExtraData.backgroundHintColor);

                fieldLabel.setText(field.label);
                errorIndicator.setText(field.validationMessage);
                fieldText.setText(field.hint);

                // Splitting with limit -1 keeps trailing empty entries: "TX,CA," gives "TX", "CA"
                // and "" as three choices.
                if(!TextUtils.isEmpty(signUpExtraData.allowedStates)) {
                    stateList = Arrays.asList(signUpExtraData.allowedStates.split(",", -1));
                }
                // A picked state is validated, shown and stored; cancelling the picker changes
                // nothing.
                TextPickerDialogListener listener = new TextPickerDialogListener() {
                    @Override
                    public void onSelection(String newProfileOption) {
                        fieldText.setText(newProfileOption);
                        boolean invalid = validateField(field.key, newProfileOption);
                        if (!invalid) {
                            errorIndicator.setVisibility(View.GONE);
                            updateBackground(fieldText, signUpExtraData.backgroundHintColor);
                            data.put(field.profileKey, fieldText.getText().toString());
                        } else if (field.isRequired) {
                            errorIndicator.setVisibility(View.VISIBLE);
                            updateBackground(fieldText, Color.RED);
                        }
                    }

                    @Override
                    public void onCancellation(String oldProfileOption) {
                    }
                };

                // The picker receives the list as it stands now, so it shows the states parsed
                // just above.
                TextPicker stateDialog = new TextPicker(this, stateList, listener);

                // With no configured states the tap does nothing and the hint text stays.
                fieldText.setOnClickListener(v -> {
                    if (stateList != null && !stateList.isEmpty()) {
                        stateDialog.showTextPicker();
                    }
                });

                // On blur the displayed text is validated; when nothing was picked, that text is
                // still the hint, which is non-empty and so passes the State check.
                fieldText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(!hasFocus) {
                            boolean invalid = validateField(field.key, fieldText.getText().toString());
                            if (invalid) {
                                if (field.isRequired) {
                                    errorIndicator.setVisibility(View.VISIBLE);
                                    updateBackground(fieldText, Color.RED);
                                }
                                return;
                            }
                            errorIndicator.setVisibility(View.GONE);
                            updateBackground(fieldText, signUpExtraData.backgroundHintColor);
                            data.put(field.profileKey, fieldText.getText().toString());
                        }
                    }
                });
            } else {
                // Every other key is a free-text input.
                fieldView = LayoutInflater.from(this).inflate(R.layout.loyalty_signup_form_field, fieldContainer, false);

                TextView fieldLabel = (TextView) fieldView.findViewById(R.id.loyalty_signup_field_label);
                EditText fieldEdit = (EditText) fieldView.findViewById(R.id.loyalty_signup_field_input);
                final TextView fieldText = (TextView) fieldView.findViewById(R.id.loyalty_signup_field_text);
                final TextView errorIndicator = (TextView) fieldView.findViewById(R.id.loyalty_signup_validate_field);

                fieldText.setVisibility(View.GONE);
                fieldEdit.setVisibility(View.VISIBLE);

                if(signUpExtraData.textColor != -1) {
                    fieldLabel.setTextColor(signUpExtraData.textColor);
                    fieldEdit.setTextColor(signUpExtraData.textColor);
                }

                if(signUpExtraData.textHintColor != -1) {
                    fieldEdit.setHintTextColor(signUpExtraData.textHintColor);
                }

                updateBackground(fieldEdit, signUpExtraData.backgroundHintColor);
                fieldLabel.setText(field.label);
                errorIndicator.setText(field.validationMessage);
                fieldEdit.setHint(field.hint);
                // getInputType matches keys exactly, while this loop compares them
                // case-insensitively.
                fieldEdit.setInputType(getInputType(field.key));

                // While typing: email goes to both the email slot and its profile key, password
                // only to the password slot, and confirmation values are never stored, only
                // compared on blur.
                fieldEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                    @Override
                    public void afterTextChanged(Editable editable) {

                       if(field.key.equalsIgnoreCase("Email Address")) {
                            data.setEmail(editable.toString());
                            data.put(field.profileKey, editable.toString());

                       } else if (field.key.equalsIgnoreCase("Password")) {
                            data.setPassword(editable.toString());
                       } else if (!field.key.equalsIgnoreCase("Confirm Password") &&
                               !field.key.equalsIgnoreCase("Confirm Email Address")) {
                            data.put(field.profileKey, editable.toString());
                       }
                    }
                });

                // On blur the value is validated first; an invalid value keeps the error shown for
                // required fields and skips storing, a valid one is stored by the same rules as
                // the watcher.
                fieldEdit.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        boolean invalid = validateField(field.key, fieldEdit.getText().toString());
                        if (invalid) {
                            if (field.isRequired) {
                                errorIndicator.setVisibility(View.VISIBLE);
                                updateBackground(fieldEdit, Color.RED);
                            }
                            return;
                        }
                        errorIndicator.setVisibility(View.GONE);
                        updateBackground(fieldEdit, signUpExtraData.backgroundHintColor);

                        if(field.key.equalsIgnoreCase("Email Address")) {
                            data.setEmail(fieldEdit.getText().toString());

                        } else if (field.key.equalsIgnoreCase("Password")) {
                            data.setPassword(fieldEdit.getText().toString());

                        } else if (!field.key.equalsIgnoreCase("Confirm Password") &&
                                !field.key.equalsIgnoreCase("Confirm Email Address")) {
                            data.put(field.profileKey, fieldEdit.getText().toString());
                        }
                    }
                });
            }
            if(fieldView != null) fieldContainer.addView(fieldView);
        }
    }

    /**
     * Builds one checkbox per opt-in and resets both opt-in lists, so they always reflect the
     * current frame.
     */
    private void populateOptIns(LinearLayout optInFrame, ArrayList<SSOConfigData.OptIn> optInList) {
        requiredOptIns = new ArrayList<>();
        selectedOptIns = new ArrayList<>();

        for(final SSOConfigData.OptIn optIn : optInList) {
            View optInView = LayoutInflater.from(this).inflate(R.layout.card_checkbox, optInFrame, false);

            TextView optInText = (TextView) optInView.findViewById(R.id.checkbox_text);
            // textColor is applied here without the -1 check used for form rows.
            optInText.setTextColor(signUpExtraData.textColor);
            optInText.setClickable(true);
            optInText.setLinksClickable(true);
            optInText.setLinkTextColor(signUpExtraData.textColor);
            optInText.setMovementMethod(LinkMovementMethod.getInstance());

            if(optIn.isRequired) {
                requiredOptIns.add(optIn);
            }

            optInText.setText(optIn.text);
            // The second call replaces the plain text with parsed HTML; together with
            // LinkMovementMethod, links in the opt-in text open on tap.
            optInText.setText(Html.fromHtml(optIn.text, 0));
            CheckBox optInCheckBox = (CheckBox) optInView.findViewById(R.id.checkbox_input);
            // Checking adds the opt-in to selectedOptIns and unchecking removes it; the contains
            // test avoids removing what was never added.
            optInCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        selectedOptIns.add(optIn);
                    } else {
                        if(selectedOptIns.contains(optIn)) {
                            selectedOptIns.remove(optIn);
                        }
                    }
                }
            });

            if(optInView != null) optInFrame.addView(optInView);
        }
    }

    /**
     * Only the button configured under "create" is built; other entries in the map are ignored.
     */
    private void populateButtons(LinearLayout fieldContainer, HashMap<String, SSOConfigData.WorkflowButton> buttonList) {
        if(buttonList.containsKey("create")) {
            SSOConfigData.WorkflowButton createButton = buttonList.get("create");
            View createAccountButton = LayoutInflater.from(LoyaltySignUpActivity.this).inflate(R.layout.button_transparent, fieldContainer, false);

            LinearLayout buttonBackgroundContainer = (LinearLayout) createAccountButton.findViewById(R.id.button_container);
            TextView buttonLabel = (TextView) createAccountButton.findViewById(R.id.button_text);
            buttonLabel.setText(createButton.label);
            buttonLabel.setTextColor(signUpExtraData.buttonTextColor);

            Log.d("Loyalty|SSO", "Button bg color: " + signUpExtraData.buttonBackgroundColor);
            Log.d("Loyalty|SSO", "Button border color: " + signUpExtraData.buttonStrokeColor);

            // The layout's button background must be a GradientDrawable or this cast throws
            // ClassCastException; the stroke is 5 pixels wide.
            GradientDrawable drawable = (GradientDrawable) buttonBackgroundContainer.getBackground();
            drawable.setStroke(5, signUpExtraData.buttonStrokeColor);
            drawable.setColor(signUpExtraData.buttonBackgroundColor);

            // Tapping the button starts the validate-then-register path.
            createAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoyaltySignUpActivity.this.registerUser();
                }
            });
            if(createAccountButton != null) {
                fieldContainer.addView(createAccountButton);
            }
        }
    }

    /**
     * Recolours only the stroke of a view's GradientDrawable background, used both for the red
     * error state and to restore the normal border; any other background type makes the cast
     * throw.
     */
    private void updateBackground(View field, int color) {
        GradientDrawable drawable = (GradientDrawable) field.getBackground();
        drawable.setStroke(5, color);
    }

    /**
     * Maps a field key to a keyboard type; keys not listed, or listed keys with different letter
     * case, get plain text.
     */
    private int getInputType(String fieldKey) {
        int inputType;
        switch (fieldKey) {
            case "Email Address":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "Confirm Email Address":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "Password":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "Confirm Password":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "Zip":
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "Phone Number":
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case "DOB":
                inputType = InputType.TYPE_CLASS_DATETIME;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
        }

        return inputType;
    }

   // Returns true when the value is invalid for the given field.
   private boolean validateField(String fieldKey, String data) {
        // The parameter named data holds the value to test, shadowing the field; the registration
        // payload is reached as this.data below.
        boolean invalid = false;

        // Address, contact and unknown keys only need a non-empty value; credential keys also
        // check format or matching, and DOB checks age.
        switch (fieldKey) {
            case "Country":
                invalid = TextUtils.isEmpty(data);
                break;
            case "State":
                invalid = TextUtils.isEmpty(data);
                break;
            case "Zip":
                invalid = TextUtils.isEmpty(data);
                break;
            case "City":
                invalid = TextUtils.isEmpty(data);
                break;
            case "Address1":
                invalid = TextUtils.isEmpty(data);
                break;
            case "Address2":
                invalid = TextUtils.isEmpty(data);
                break;
            case "Password":
               // The whole value must match the configured or default password regex.
               invalid = TextUtils.isEmpty(data) || !data.matches(signUpExtraData.passwordRegex);
                break;
            case "Confirm Password":
                // Valid only when a password has already been stored and this value equals it
                // exactly, so typing the confirmation before the password fails.
                invalid = TextUtils.isEmpty(data) || TextUtils.isEmpty(this.data.getPassword()) ||
                        !this.data.getPassword().equals(data);
                break;
            case "Email Address":
                // Uses Android's built-in email address pattern against the whole string.
                invalid = TextUtils.isEmpty(data) || !Patterns.EMAIL_ADDRESS.matcher(data).matches();
                break;
            case "Confirm Email Address":
                // Valid only when the stored email equals this value exactly, case included.
                invalid = TextUtils.isEmpty(data) || TextUtils.isEmpty(this.data.getEmail()) ||
                        !this.data.getEmail().equals(data);
                break;
            case "Phone Number":
                invalid = TextUtils.isEmpty(data);
                break;
            // The cutoff is today's month and day, minAge years back, at the current time of day.
            // With minAge 18, a birth date later than that instant makes the value invalid; a
            // string that does not parse counts as valid.
            case "DOB":
                try {
                    long dobMillis = Long.parseLong(data);
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.getInstance().get(Calendar.YEAR) - signUpExtraData.minAge,
                            Calendar.getInstance().get(Calendar.MONTH),
                            Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    invalid = dobMillis > c.getTimeInMillis();
                } catch (Exception e) {
                    invalid = false;
                }
                break;
            default:
                invalid = TextUtils.isEmpty(data);
        }
        return invalid;
   }

    /**
     * Returns true only when every required profile key is present in data and the opt-in rules
     * hold, and it writes the selected opt-ins into data as a side effect.
     */
    private boolean validateData() {
        boolean validRegisteredData = requiredFields.isEmpty();
        boolean validOptData = false;

        // validate Registration
        if(!requiredFields.isEmpty()) {
            // Only key presence is checked here; format checks happen earlier in the blur
            // listeners.
            validRegisteredData = data.keySet().containsAll(requiredFields);
        }

        // validate OptIns
        if(!selectedOptIns.isEmpty()) {
            // Each selected opt-in is recorded under its own key with the value "true" before
            // submission.
            for(SSOConfigData.OptIn optIn : selectedOptIns) {
                data.put(optIn.key, "true");
            }
            // With boxes ticked, every required opt-in must be among them; with none ticked, the
            // result is valid only when no opt-in is required.
            validOptData = selectedOptIns.containsAll(requiredOptIns);

        } else if(requiredOptIns.isEmpty()) {
            validOptData = true;
        }

        return validOptData && validRegisteredData;
    }

    /**
     * Validates, shows the spinner and sends data to the account manager; failures from the server
     * or from validation both end in an OK-only dialog.
     */
    private void registerUser() {
        if (validateData()) {
            postShowSpinner();
            BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
                @Override
                public void onSuccess(AccountRequestType requestType, Object response) {
                    DLog.v("YCAuth", "Successfully enrolled in SSO.  calling back from register activity into SSO landing");
                    // Only BELRAVEL_REGISTER workflows continue to onSuccessfulRegistration after
                    // a successful call.
                    switch (workflow.type) {
                        case BELRAVEL_REGISTER:
                            onSuccessfulRegistration();
                            break;
                        default: break;
                    }
                }

                @Override
                public void onFailure(AccountRequestType requestType, int responseCode, SSOErrorResponse result) {
                    DLog.v("YCAuth|SSO", "Failed SSO.  " + "Code: " + responseCode + " title: " + result.errorTitle + " msg: " + result.errorMessage);
                    // The spinner is hidden before the server's error title and message are shown.
                    postHideSpinner();
                    showDialog(result.errorTitle, result.errorMessage);
                }
            });
        } else {
            showDialog("Error", "Please enter all the required information");
        }
    }

    /**
     * After registration the user either stays signed in and moves on, or is logged out
     * synchronously and returned to the previous screen, as logoutAfterRegistration decides.
     */
    private void onSuccessfulRegistration() {
        postHideSpinner();
        if(!signUpExtraData.logoutAfterRegistration) {
            if(featureYCUrl != null) {
                // REPLACE_TOP asks the resolver to put the feature screen in place of this one.
                YCUrlResolver.get().resolveUrl(featureYCUrl, LoyaltySignUpActivity.this, URLResolver.LaunchType.REPLACE_TOP);
            } else {
                LoyaltySignUpActivity.this.finish();
            }
        } else {
            BelravelAccountManager.logoutSync(LoyaltySignUpActivity.this);
            LoyaltySignUpActivity.this.finish();
        }
    }

    /**
     * Shows a single OK button whose action does nothing, so tapping it only closes the popup.
     */
    private void showDialog(String title, String message) {
        Popup.actionPopup(this, title, message, new Runnable() {
            @Override
            public void run() {

            }}, "OK");
    }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onDestroy() { super.onDestroy(); }

    /**
     * Analytics identify this screen as SSO_REGISTER with an empty minor string.
     */
    @Override
    public String getAnalyticsMajorString() {
        return "SSO_REGISTER";
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }
}
