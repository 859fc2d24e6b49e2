/*
 * Collects a recovery PIN and passes it to the hosting YCForgotPasswordActivity as the
 * ENTER_RECOVERY_PIN step. The config comes from saved state or arguments and only supplies the
 * description text. The host must be a YCForgotPasswordActivity or attaching throws. The request
 * button forwards the PIN when validate passes, and shows an error popup otherwise.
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
 * Recovery step where the user enters the PIN they received.
 */
public class EnterPinFragment extends YinzSupportFragment  {

	/**
	 * The same key names the config in both the arguments and saved state.
	 */
	public static final String ARGUMENT_CONFIG = "LoginFragment config";
	public static boolean DEBUG = false;
    
	private EditText pinEdit;
	private TextView description;
	private View buttonRequest;
	private LegacyLoyaltyConfigData config;
	private YCForgotPasswordActivity listener;
	public EnterPinFragment() {}

	public static EnterPinFragment newInstance(LegacyLoyaltyConfigData config) {
		EnterPinFragment ret = new EnterPinFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_CONFIG, config);
		ret.setArguments(args);
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state wins when it holds the key; otherwise the arguments, set by newInstance,
		// must be present or getArguments() returns null.
		if (savedInstanceState != null && savedInstanceState.containsKey(ARGUMENT_CONFIG)) {
			config = (LegacyLoyaltyConfigData) savedInstanceState.getSerializable(ARGUMENT_CONFIG);
		} else {
			config = (LegacyLoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View ret = inflater.inflate(R.layout.yc_enter_pin_fragment, container, false);

		description = (TextView) ret.findViewById(R.id.description);

		pinEdit = (EditText) ret.findViewById(R.id.input_pin);
		pinEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		pinEdit.setOnEditorActionListener(null); 
		
		buttonRequest = ret.findViewById(R.id.request_button);
		View btnTextView = buttonRequest.findViewById(R.id.button_text);
		((TextView) btnTextView).setText(getResources().getString(R.string.request_password));
		buttonRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					requestValidateReset();
				} else {
					// The host activity, set in onAttach, is the popup's context.
					Popup.popup(listener, getResources().getString(R.string.pin_error_title), getResources().getString(R.string.pin_error_message));
				}
			}

		});
		setButtonEnabled(buttonRequest, true);
	
		return ret;
	}
	
	/**
	 * Enabling tints the button background with the configured primary color; disabling only
	 * clears the enabled flags and keeps the old background.
	 */
	private void setButtonEnabled(View buttonView, boolean enable){
		buttonView.setEnabled(enable);
		View btnTextView = buttonView.findViewById(R.id.button_text);
		btnTextView.setEnabled(enable);
		// Color.parseColor throws IllegalArgumentException if the configured primary color cannot
		// be parsed.
		int btnColor = Color.parseColor(BaseConfig.getPrimaryColor());
		if (enable) {
			Drawable newBackground = ContextCompat.getDrawable(buttonView.getContext(), R.drawable.color_button_state);
			newBackground.setColorFilter(btnColor, PorterDuff.Mode.SRC_ATOP);
			buttonView.setBackground(newBackground);
		}
	}

	/**
	 * Called when a fragment is first attached to its context.
     * onCreate(Bundle) will be called after this.
	 */
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if (context instanceof YCForgotPasswordActivity) {
			listener = (YCForgotPasswordActivity) context;
		} else {
			throw new ClassCastException(context.toString() + " must implement forgot password");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a config, the default request_pin string is shown.
		description.setText((config != null) ? config.description : getResources().getString(R.string.request_pin));
		pinEdit.requestFocus();
	}
	
	/**
	 * Only the PIN entry is filled in the data passed to the host.
	 */
	private void requestValidateReset() {
		String pin = pinEdit.getText().toString();
		ForgotPasswordData data = new ForgotPasswordData();
		data.setUserPinEntry(pin);
		listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN, data);
	}

	/**
	 * Called when a fragment is detached from its context.
     * onDestroy() will have been called before this.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the activity after detaching.
		listener = null;
	}
	
	/**
	 * Counts characters only, so "123456" passes and "12345" fails.
	 */
	public boolean validate() {
		String promoCode = pinEdit.getText().toString();
		if (promoCode.length() == 6) {
			return true;
		} else {
			return false;
		}
	}
	
}
