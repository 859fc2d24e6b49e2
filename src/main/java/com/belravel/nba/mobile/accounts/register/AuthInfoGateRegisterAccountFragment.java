/*
 * Builds and validates the email-registration step of an info-gate workflow from a serialized step
 * config, then hands the entered data to the hosting landing activity. onCreate reads the config
 * from the arguments and, when country display is enabled, waits for the country opt-in rules and
 * a country map before any view exists. onCreateView inflates the form and shows the country
 * picker only when both of those loaded. Picking a country calls onSelection, which sets
 * countryCode and the opt-in checkbox state, texts and error strings that validate checks later.
 * The register button runs validate and, on success, completeEmailStep, which builds a
 * RegistrationData and reports it to the activity held in listener between onAttach and onDetach.
 */
package com.belravel.nba.mobile.accounts.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.HashBiMap;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.AuthInfoGateLandingActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.CountryOptInData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.TextPickerDialogListener;
import com.belravel.nba.mobile.util.UserCountryStateHelper;
import com.belravel.nba.mobile.widget.TextPicker;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.rx2.RxSingleKt;

/**
 * Implements TextPickerDialogListener so the country TextPicker created in onCreateView reports
 * the chosen name back through onSelection.
 */
public class AuthInfoGateRegisterAccountFragment extends YinzSupportFragment implements TextPickerDialogListener {
	/**
	 * Per instance, so each fragment keeps its own opt-in state. The checkbox
	 * listener writes it and completeEmailStep reads it.
	 */
	private boolean isOptedIn;
	/**
	 * Bundle keys filled by newInstance; onCreate reads back only ARGUMENT_CONFIG.
	 */
	public static final String ARGUMENT_REG_DATA = "fragment registration data";
	public static final String ARGUMENT_CONFIG = "fragment config data";
	private SSOConfigData.WorkflowStepConfig config;
	private EditText firstName, lastName, password, rePassword;
	private AuthInfoGateLandingActivity listener;
	private EditText country;
	/**
	 * Set in onSelection from an entry whose country list is null, empty, starts with a blank code
	 * or starts with "default"; it is not reset between selections.
	 */
	private CountryOptInData.CountryOptIn defaultCountryOptInData;
	private CheckBox chkboxOptIn;
	private WebView emailOptInText;
	private TextView emailOptText;
	private EditText email;
	/**
	 * Both stay null unless the show_country and country_opt_in_config conditions in onCreate
	 * hold.
	 */
	private CountryOptInData countryOptInData = null;
	/**
	 * Maps country code to display name: the picker lists the values and onSelection turns a
	 * chosen name back into a code through inverse().
	 */
	private HashBiMap<String, String> countries = null;
	/**
	 * Read from email_opt_in_inverted only when no country config is loaded; when true,
	 * completeEmailStep reports the negated checkbox value.
	 */
	private boolean optIn;
	/**
	 * Empty until a country is picked; validate tests it for emptiness and completeEmailStep sends
	 * it only when non-empty.
	 */
	private String countryCode = "";
	/**
	 * Starts true, so unless a country rule says otherwise or customOption is set, validate
	 * requires the checkbox to be ticked.
	 */
	private boolean isMandatoryOption = true;
	/**
	 * These two start empty and are filled only by setUpOptIn, with resource strings as fallback.
	 */
	private String optInErrorTitle = "";
	private String optInErrorMessage = "";
	/**
	 * True when the chosen country hides the checkbox; validate then skips the opt-in check and
	 * completeEmailStep sends no opt-in value.
	 */
	private boolean customOption;

	/**
	 * Stores both objects as Serializable arguments, which the framework keeps when it recreates
	 * the fragment.
	 */
	public static AuthInfoGateRegisterAccountFragment newInstance(RegistrationData registrationData, SSOConfigData.WorkflowStepConfig config) {
		AuthInfoGateRegisterAccountFragment frag = new AuthInfoGateRegisterAccountFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENT_REG_DATA, registrationData);
		bundle.putSerializable(ARGUMENT_CONFIG, config);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; every later method dereferences config, so the arguments
		// must carry ARGUMENT_CONFIG.
		config = (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_CONFIG);
		super.onCreate(savedInstanceState);

		// show_country must equal "true" ignoring case, and the opt-in config string must be
		// non-empty; otherwise no country data is loaded and the picker stays hidden.
		if (config.extraData.containsKey("show_country")
				&& config.extraData.get("show_country").toString().equalsIgnoreCase("true")
			&& config.extraData.containsKey("country_opt_in_config")
				&& !TextUtils.isEmpty(config.extraData.get("country_opt_in_config").toString())) {

			// Loads the opt-in config and country list synchronously
			countryOptInData = RxSingleKt.<CountryOptInData>rxSingle(EmptyCoroutineContext.INSTANCE, (coroutineScope, continuation) ->
							new UserCountryStateHelper().getCountryOptInConfig(config.extraData.get("country_opt_in_config").toString(),continuation))
					.blockingGet();
			// Uses getContext, which is set here because onAttach runs before onCreate.
			countries = RxSingleKt.<HashBiMap<String, String>>rxSingle(EmptyCoroutineContext.INSTANCE, (coroutineScope, continuation) ->
							new UserCountryStateHelper().getCountryList(getContext(), continuation))
					.blockingGet();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {

		View view = inflater.inflate(R.layout.auth_info_gate_register_account_fragment, container, false);
		// Picasso loads the URL in the background and sets the image when it arrives.
		if (config.extraData.get("background_image_url") != null) {
			ImageView backgroundImage = (ImageView) view.findViewById(R.id.background_image);
			String backgroundImageUrl = config.extraData.get("background_image_url").toString();
			Picasso.get().load(backgroundImageUrl).into(backgroundImage);
		}

		final WebView header_webview = (WebView) view.findViewById(R.id.header_webview);
		if (config.extraData.get("header_html") != null && !TextUtils.isEmpty(config.extraData.get("header_html").toString())) {
			header_webview.setVisibility(View.VISIBLE);
			// The HTML is Base64-encoded and loaded with the "base64" encoding so loadData does
			// not treat characters such as # or % in the markup as URL syntax.
			String headerHtml = Base64.encodeToString(config.extraData.get("header_html").toString().getBytes(), Base64.DEFAULT);
			header_webview.loadData(headerHtml, "text/html; charset=UTF-8", "base64");
		} else {
			header_webview.setVisibility(View.GONE);
		}

		if (config.extraData.get("registration_header_text") != null && !TextUtils.isEmpty(config.extraData.get("registration_header_text").toString())) {
			TextView cardHeader = (TextView) view.findViewById(R.id.card_header);
			cardHeader.setText(config.extraData.get("registration_header_text").toString());
		}
		firstName = (EditText) view.findViewById(R.id.input_fName);
		lastName = (EditText) view.findViewById(R.id.input_LName);

		email = (EditText) view.findViewById(R.id.input_email);
		// A config hint replaces the layout hint only when the field exists and its hint is
		// non-empty.
		if (config.fields.containsKey("Email Address")) {
			EditText input = email;
			SSOConfigData.FormField f = config.fields.get("Email Address");
			if (f != null && !TextUtils.isEmpty(f.hint)) {
				input.setHint(f.hint);
			}
		}
		password = (EditText) view.findViewById(R.id.input_passwd);
		if (config.fields.containsKey("password")) {
			EditText input = password;
			SSOConfigData.FormField f = config.fields.get("password");
			if (f != null && !TextUtils.isEmpty(f.hint)) {
				input.setHint(f.hint);
			}
		}
		rePassword = (EditText) view.findViewById(R.id.input_rePasswd);
		// The confirmation box reuses the "password" field's hint.
		if (config.fields.containsKey("password")) {
			EditText input = rePassword;
			SSOConfigData.FormField f = config.fields.get("password");
			if (f != null && !TextUtils.isEmpty(f.hint)) {
				input.setHint(f.hint);
			}
		}

		country = (EditText) view.findViewById(R.id.input_country);
		// The picker shows only when at least one opt-in rule and the country map loaded; hiding
		// it also turns off the country check in validate.
		if (countryOptInData != null
				&& countryOptInData.getCountryOptIns() != null
				&& !countryOptInData.getCountryOptIns().isEmpty()
				&& countries != null) {
			country.setVisibility(View.VISIBLE);
			// Lists the display names and passes this fragment as the listener that receives the
			// choice.
			final TextPicker pik = new TextPicker(getActivity(), new ArrayList<>(countries.values()), this);
			country.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pik.showTextPicker();
				}
			});
		} else {
			country.setVisibility(View.GONE);
		}


		chkboxOptIn = (CheckBox) view.findViewById(R.id.chkbx_email_optin);
		// Attached before setUpOptIn can call setChecked, so defaults set in code also reach
		// isOptedIn.
		chkboxOptIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isOptedIn = isChecked;
			}
		});
		emailOptInText = (WebView) view.findViewById(R.id.chkbx_email_optin_text_web_view);
		emailOptText = (TextView) view.findViewById(R.id.chkbx_email_optin_text);
		// Checkbox and label are made visible only when a label is configured; otherwise the
		// layout's visibility stands.
		if (config.extraData.get("email_opt_in_label") != null) {
			emailOptText.setVisibility(View.VISIBLE);
			chkboxOptIn.setVisibility(View.VISIBLE);
			final String label = config.extraData.get("email_opt_in_label").toString();
			emailOptText.setText(label);
			if (config.extraData.get("privacy_policy_url") != null) {
				final String url = config.extraData.get("privacy_policy_url").toString();
				emailOptText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hands the link and its label to the host activity at click time.
						listener.onClickThroughListener(url, label);
					}
				});
			}
		}

		TextView registerButton = (TextView) view.findViewById(R.id.register_button);
		registerButton.setText(getString(R.string.auth_gate_register_create_button));
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate shows its own popup on failure, so nothing else happens here then.
				if (validate()) {
					completeEmailStep();
				}
			}
		});
		TextView signInButton = (TextView) view.findViewById(R.id.signin_button);
		signInButton.setText(getString(R.string.auth_gate_register_signin_button));
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the host activity to the login workflow.
				SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(WorkflowType.BELRAVEL_LOGIN);
				listener.startBelravelLogin(workflow);
			}
		});
		TextView tAndText = (TextView) view.findViewById(R.id.t_and_c);
		// The terms link appears only when both its label and URL are configured.
		if (config.extraData.get("terms_and_conditions_label") != null
				&& config.extraData.get("terms_and_conditions_url") != null) {
			tAndText.setVisibility(View.VISIBLE);
			final String label = config.extraData.get("terms_and_conditions_label").toString();
			tAndText.setText(label);
			final String url = config.extraData.get("terms_and_conditions_url").toString();
			tAndText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickThroughListener(url, label);
				}
			});
		} else {
			tAndText.setVisibility(View.GONE);
		}

		final WebView footer_webview1 = (WebView) view.findViewById(R.id.t_and_c_webview);
		if (config.extraData.get("terms_and_conditions_html") != null
				&& !TextUtils.isEmpty(config.extraData.get("terms_and_conditions_html").toString())) {
			footer_webview1.setVisibility(View.VISIBLE);
			String footerHtml = Base64.encodeToString(config.extraData.get("terms_and_conditions_html").toString().getBytes(), Base64.DEFAULT);
			footer_webview1.loadData(footerHtml, "text/html; charset=UTF-8", "base64");
		} else {
			footer_webview1.setVisibility(View.GONE);
		}
		final WebView footer_webview = (WebView) view.findViewById(R.id.footer_webview);
		if (config.extraData.get("footer_html") != null && !TextUtils.isEmpty(config.extraData.get("footer_html").toString())) {
			footer_webview.setVisibility(View.VISIBLE);
			String footerHtml = Base64.encodeToString(config.extraData.get("footer_html").toString().getBytes(), Base64.DEFAULT);
			footer_webview.loadData(footerHtml, "text/html; charset=UTF-8", "base64");
		} else {
			footer_webview.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Any host other than AuthInfoGateLandingActivity fails at attach time.
		if (activity instanceof AuthInfoGateLandingActivity) {
			listener = (AuthInfoGateLandingActivity) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the detached activity.
		listener = null;
	}

	/**
	 * Checks run in this order: email, password rule, password match, names, country, opt-in. The
	 * first failure hides the spinner, shows an OK popup whose action does nothing and returns
	 * false; success also hides the spinner.
	 */
	public boolean validate() {

		listener.postShowSpinner();
		String potentialEmail = email.getText().toString();
		// Whole-string match against the platform email pattern: "ab.co" has no "@" and fails.
		if (!Patterns.EMAIL_ADDRESS.matcher(potentialEmail).matches()) {
			DLog.v("SSO", "Email not valid: "+potentialEmail);
			listener.postHideSpinner();
			Popup.actionPopup(listener,
					getString(R.string.auth_gate_register_email_error_title),
					getString(R.string.auth_gate_register_email_error_message),
					new Runnable() {
						@Override
						public void run() {
						}
					},
					getString(R.string.ok));
			return false;
		}

		String potentialPassword = password.getText().toString();
		String potentialPassword2 = rePassword.getText().toString();
		if (config.configExtraData.passwordRegex == null) {
			// The default demands a digit, a lower-case and an upper-case letter and 8 to 20
			// characters over the whole string: "Abcdefg1" passes, "abcdefg1" fails. It is written
			// into config, so later calls reuse it.
			config.configExtraData.passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
		}
		if (!potentialPassword.matches(config.configExtraData.passwordRegex)) {
			listener.postHideSpinner();
			Popup.actionPopup(listener,
					getString(R.string.auth_gate_register_pw_error_title),
					getString(R.string.auth_gate_register_pw_error_message),
					new Runnable() {
						@Override
						public void run() {
						}
					},
					getString(R.string.ok));
			return false;
		}
		if (!potentialPassword.equals(potentialPassword2)) {
			listener.postHideSpinner();
			Popup.actionPopup(listener,
					getString(R.string.auth_gate_register_pw_match_error_title),
					getString(R.string.auth_gate_register_pw_match_error_message),
					new Runnable() {
						@Override
						public void run() {
						}
					},
					getString(R.string.ok));
			return false;
		}
		if(firstName != null && lastName != null) {
			String firstNameString = firstName.getText().toString();
			String lastNameString = lastName.getText().toString();
			// Each name needs one or more ASCII letters, hyphens, apostrophes or spaces: "O'Neil"
			// passes, while "" and "José" fail.
			if(!firstNameString.matches("[a-zA-Z-' ]+") || !lastNameString.matches("[a-zA-Z-' ]+")){
				listener.postHideSpinner();
				Popup.actionPopup(listener,
						getString(R.string.auth_gate_register_name_error_title),
						getString(R.string.auth_gate_register_name_error_message),
						new Runnable() {
							@Override
							public void run() {
							}
						},
						getString(R.string.ok));
				return false;
			}
		}else{
			listener.postHideSpinner();
			Popup.actionPopup(listener,
					getString(R.string.auth_gate_register_empty_name_error_title),
					getString(R.string.auth_gate_register_empty_name_error_message),
					new Runnable() {
						@Override
						public void run() {
						}
					},
					getString(R.string.ok));
			return false;
		}

		// countryCode is set only by onSelection, so a country must have been picked when the picker is shown.
		if(country.getVisibility() == View.VISIBLE && TextUtils.isEmpty(countryCode)) {
			listener.postHideSpinner();
			Popup.actionPopup(listener,
					getString(R.string.auth_gate_register_country_error_title),
					getString(R.string.auth_gate_register_country_error_message),
					new Runnable() {
						@Override
						public void run() {
						}
					},
					getString(R.string.ok));
			return false;
		}

		// Compares the raw checkbox state, before any inversion, against the mandatory flag.
		if (!customOption && (isMandatoryOption && !isOptedIn)) {
			listener.postHideSpinner();
			Popup.actionPopup(listener,
					optInErrorTitle,
					optInErrorMessage,
					new Runnable() {
						@Override
						public void run() {
						}
					},
					getString(R.string.ok));
			return false;
		}

		listener.postHideSpinner();
		return true;

	}

	/**
	 * Builds the registration payload from the form; the register button calls it only after
	 * validate returns true.
	 */
	public void completeEmailStep() {

		RegistrationData registrationData = new RegistrationData();


		if (!customOption) {

			// parseBoolean yields true only for "true" in any case, so any other value leaves
			// optIn false.
			if (countryOptInData == null) {
				if (config.extraData.get("email_opt_in_inverted") != null) {
					optIn = Boolean.parseBoolean(config.extraData.get("email_opt_in_inverted").toString());
				}
			}

			// The inverted value is a local copy, so isOptedIn keeps matching the checkbox.
			boolean reportedOptIn = optIn ? !isOptedIn : isOptedIn;

			// Key precedence: the country metadata checkbox key, then the configured profile
			// field, then "email_optout", which alone also sets setEmailOptOut.
			String optKey;
			if (countryOptInData != null && countryOptInData.getMetaData() != null && !TextUtils.isEmpty(countryOptInData.getMetaData().getCheckBoxProfileKey())) {
				optKey = countryOptInData.getMetaData().getCheckBoxProfileKey();
			} else if (config.extraData.get("email_opt_in_profile_field") != null) {
				optKey = config.extraData.get("email_opt_in_profile_field").toString();
			} else {
				optKey = "email_optout";
				registrationData.setEmailOptOut(Boolean.toString(reportedOptIn));
			}

			// The same key and string value go into the payload and to the activity's
			// registerEmailOptIn.
			registrationData.put(optKey, Boolean.toString(reportedOptIn));

			listener.registerEmailOptIn(optKey, Boolean.toString(reportedOptIn));

		}

		registrationData.setEmail(email.getText().toString());
		registrationData.setFirst(firstName.getText().toString());
		registrationData.setLast(lastName.getText().toString());
		registrationData.setPassword(password.getText().toString());


		// The country code is added only after a pick.
		if(!TextUtils.isEmpty(countryCode)) {
			registrationData.setCountryCode(countryCode);
		}

		// Reports the payload to the activity as the EMAIL step.
		listener.onStepCompleted(RegistrationState.EMAIL, registrationData);
	}


	/**
	 * The picker exists only when countryOptInData and countries loaded, so both are non-null
	 * here.
	 */
	@Override
	public void onSelection(String selection) {

		country.setText(selection);
		// Turns the chosen display name back into its country code through the inverted map.
		countryCode = countries.inverse().get(selection);

		// Rules are checked in order and the first whose country list contains the code goes to
		// setUpOptIn and returns. For rules ["default"] then ["US"] and a pick of US, the first
		// pass records and shows the default text and the second applies the US rule.
		for (CountryOptInData.CountryOptIn countryOptIn : countryOptInData.getCountryOptIns()) {
			if (countryOptIn != null && (countryOptIn.getCountries() == null
					|| countryOptIn.getCountries().isEmpty()
					|| TextUtils.isEmpty(countryOptIn.getCountries().get(0))
					|| countryOptIn.getCountries().get(0).equalsIgnoreCase("default"))) {
				defaultCountryOptInData = countryOptIn;
			}

			if (countryOptIn != null && countryOptIn.getCountries() != null && !countryOptIn.getCountries().isEmpty() && countryOptIn.getCountries().contains(countryCode)) {
				setUpOptIn(countryOptIn);
				return;
			}

			// Runs for each rule checked before a match, showing the default text once a default
			// rule has been seen.
			if (defaultCountryOptInData != null) {
				setOptInText(defaultCountryOptInData);
			}else{
				// The views are hidden and the opt-in is no longer mandatory. customOption keeps
				// its current value.
				isMandatoryOption = false;
				chkboxOptIn.setVisibility(View.GONE);
				emailOptInText.setVisibility(View.GONE);
				emailOptText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCancellation(String selection) {

	}

	/**
	 * Changes only the description views: the HTML view wins over plain text, and with neither
	 * text both are hidden.
	 */
	private void setOptInText(CountryOptInData.CountryOptIn countryOptIn) {
		if (!TextUtils.isEmpty(countryOptIn.getCountryDescriptionHTML())) {
			emailOptInText.setVisibility(View.VISIBLE);
			emailOptText.setVisibility(View.GONE);
			String html = Base64.encodeToString(countryOptIn.getCountryDescriptionHTML().getBytes(), Base64.DEFAULT);
			emailOptInText.loadData(html, "text/html; charset=UTF-8", "base64");
		} else if (!TextUtils.isEmpty(countryOptIn.getCountryDescriptionText())) {
			emailOptText.setVisibility(View.VISIBLE);
			emailOptInText.setVisibility(View.GONE);
			emailOptText.setText(countryOptIn.getCountryDescriptionText());
		} else {
			emailOptInText.setVisibility(View.GONE);
			emailOptText.setVisibility(View.GONE);
		}
	}

	/**
	 * customOption is set here from the chosen country, so it follows whether that country
	 * shows the checkbox.
	 */
	private void setUpOptIn(CountryOptInData.CountryOptIn countryOptIn) {
		// When the checkbox is hidden, isMandatoryOption and the error strings keep their earlier
		// values; validate skips them because customOption is true.
		if(!countryOptIn.showOptInsCheckBox()){
			customOption = true;
			chkboxOptIn.setVisibility(View.GONE);
		}else{
			customOption = false;
			chkboxOptIn.setVisibility(View.VISIBLE);
			// isOptedIn follows this default through the checked-change listener.
			chkboxOptIn.setChecked(countryOptIn.optInsCheckBoxDefaultValue());
			isMandatoryOption = countryOptIn.optInsCheckBoxIsMandatory();
			optInErrorTitle = countryOptIn.getOptInErrorTitle();
			optInErrorMessage = countryOptIn.getOptInErrorMessage();

			// Country rules without their own error texts fall back to the app's resource strings.
			if (TextUtils.isEmpty(optInErrorTitle)) {
				optInErrorTitle = getString(R.string.auth_gate_register_opt_in_error_title);
			}

			if (TextUtils.isEmpty(optInErrorMessage)) {
				optInErrorMessage = getString(R.string.auth_gate_register_opt_in_error_message);
			}
		}

		setOptInText(countryOptIn);
	}

}
