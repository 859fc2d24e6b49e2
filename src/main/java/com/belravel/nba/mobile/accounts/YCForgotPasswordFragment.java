/*
 * Shows the email entry screen of password recovery and passes the typed email to the hosting
 * YCForgotPasswordActivity, kept as listener between onAttach and onDetach. Both buttons check the
 * email with validate and show an invalid-email popup when it fails. The request button reports
 * ENTER_EMAIL so the activity sends a reset request, while the enter button reports EMAIL_SENT so
 * the activity goes straight to PIN entry. config arrives through the arguments bundle, is saved
 * with the instance state, and supplies the description text when present.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.rewards.LegacyLoyaltyConfigData;
import com.belravel.nba.rockets.R;

/**
 * Fragment for entering your email address when the system will send a recovery email
 *
 */
public class YCForgotPasswordFragment extends YinzSupportFragment
{
	public static boolean DEBUG;

	public static final String ARGUMENT_CONFIG = "LoginFragment config";

	private YCForgotPasswordActivity listener;
	private LegacyLoyaltyConfigData config;

	private View buttonRequest;
	private View buttonEnter;
	private EditText emailEdit;
	private TextView description;


	/**
	 * config may be null; it is stored in the arguments so it survives recreation.
	 */
	public static YCForgotPasswordFragment newInstance(LegacyLoyaltyConfigData config)
	{
		YCForgotPasswordFragment frag = new YCForgotPasswordFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_CONFIG, config);
		frag.setArguments(args);
		return frag;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Saved state is read first, with the arguments as fallback when the fragment starts
		// fresh.
		if (savedInstanceState != null)
		{
			config= (LegacyLoyaltyConfigData) savedInstanceState.getSerializable(ARGUMENT_CONFIG);
		}
		else
		{
			config = (LegacyLoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable(ARGUMENT_CONFIG, config);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.yc_forgot_pw_fragment, container, false);

		description = (TextView) v.findViewById(R.id.description);
		emailEdit = (EditText) v.findViewById(R.id.input_email);
		emailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});
		emailEdit.setOnEditorActionListener(null);

		buttonRequest = v.findViewById(R.id.request_button);
		((TextView)buttonRequest.findViewById(R.id.button_text)).setText(getString(R.string.request_password));
		buttonRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (validate()) {
					requestEmail();
				} else {
					// listener is the hosting activity, used here as the popup context.
					Popup.popup(listener, getString(R.string.invalid_email), getString(R.string.invalid_email_desc));
				}
			}
		});
		setButtonEnabled(buttonRequest, true);

		buttonEnter = v.findViewById(R.id.enter_button);
		((TextView) buttonEnter.findViewById(R.id.button_text)).setText(getString(R.string.enter_recovery_password));
		buttonEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (validate()) {
					requestPINEntryForm();
				} else {
					Popup.popup(listener, getString(R.string.invalid_email), getString(R.string.invalid_email_desc));
				}
			}
		});
		setButtonEnabled(buttonEnter, true);
		return v;
		
	}
	
	/**
	 * Sets the enabled flag on the button and its label; only when enabled is the background
	 * replaced with the selector tinted in the primary color, so a disabled button keeps its
	 * current background.
	 */
	private void setButtonEnabled(View button, boolean enabled)
	{
		button.setEnabled(enabled);
		((TextView) button.findViewById(R.id.button_text)).setEnabled(enabled);
		
		// BaseConfig.getPrimaryColor must return a string that Color.parseColor accepts, or
		// parseColor throws IllegalArgumentException.
		int color = Color.parseColor(BaseConfig.getPrimaryColor());
		
		if (enabled)
		{
			Drawable buttonSelector = ContextCompat.getDrawable(button.getContext(), R.drawable.color_button_state);
			buttonSelector.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			button.setBackground(buttonSelector);
		}

	}

	@Override
	public void onAttach(Activity act)
	{
		super.onAttach(act);
		try {
			// Any host other than YCForgotPasswordActivity fails here with a ClassCastException
			// naming the activity.
			listener = (YCForgotPasswordActivity) act;
		} catch (ClassCastException e) {
			throw new ClassCastException(act.toString() + " must implement forgot password");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// The views exist by now because onCreateView runs first; config's description wins over
		// the default text.
		description.setText(config!=null?config.description: getString(R.string.enter_email_description));
		
		emailEdit.requestFocus();
	}
	
	
	/**
	 * Each call builds a new ForgotPasswordData holding only the typed email; the activity copies
	 * that email into its own data.
	 */
	private void requestEmail(){
		String email = emailEdit.getText().toString();
		ForgotPasswordData data = new ForgotPasswordData();
		data.setEmail(email);
		listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_EMAIL, data);
	}

	public void requestPINEntryForm(){
		String email = emailEdit.getText().toString();
		ForgotPasswordData data = new ForgotPasswordData();
		data.setEmail(email);
		listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.EMAIL_SENT, data);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared so the fragment keeps no reference to the activity after detaching.
		listener = null;
	}

	/**
	 * Uses String.matches, so the whole input must fit the pattern: a local part of letters,
	 * digits, dots, hyphens, underscores or plus signs, one or more @ signs, host characters, then
	 * one of the listed endings. For example, local part a, @, host b. and ending org passes,
	 * while the same input ending in io fails because io is not listed. Leading or trailing spaces
	 * also fail.
	 */
	public boolean validate(){
		String emailInput = emailEdit.getText().toString();
		String emailPattern = "([A-Za-z\\.0-9-_\\+]+@+[A-Za-z0-9\\.-]+(com|aol.in|co.in|co.uk|org|net|gov|biz|info|name|aero|biz|info|jobs))";
		if (emailInput.matches(emailPattern)) {
			return true;
		} else {
			return  false;
		}
	}
}
