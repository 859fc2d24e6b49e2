/*
 * Shows two password inputs and a reset button tinted with the app's primary colour. On click it
 * checks the pair with validate, then either passes the new password to the hosting
 * YCForgotPasswordActivity as the ENTER_NEW_PASSWORD step or shows an error popup. The activity
 * reference is held from onAttach to onDetach and is the only route by which the result leaves the
 * fragment.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.YCForgotPasswordActivity;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.rockets.R;

/**
 * Recovery step where the user chooses the new password, typed twice.
 */
public class CreatePasswordFragment extends YinzSupportFragment {

	private EditText passwordEdit;
	private EditText confirmEdit;
	private YCForgotPasswordActivity listener;

	public CreatePasswordFragment() {}

	public static CreatePasswordFragment newInstance() {
		return new CreatePasswordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.yc_create_password_fragment, container, false);
		passwordEdit = (EditText) ret.findViewById(R.id.input_passwd);
		confirmEdit = (EditText) ret.findViewById(R.id.input_passwd_confirm);

		View buttonReset = ret.findViewById(R.id.request_button);
		((TextView) buttonReset.findViewById(R.id.button_text)).setText(getResources().getString(R.string.reset_password));
		Drawable background = ContextCompat.getDrawable(buttonReset.getContext(), R.drawable.color_button_state);
		// Color.parseColor throws IllegalArgumentException when the configured primary colour is
		// not a colour string it can parse.
		background.setColorFilter(Color.parseColor(BaseConfig.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
		buttonReset.setBackground(background);
		buttonReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					ForgotPasswordData data = new ForgotPasswordData();
					data.setNewPassword(passwordEdit.getText().toString());
					// Only the new password goes into ForgotPasswordData; which step follows is up
					// to the activity.
					listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_NEW_PASSWORD, data);
				} else {
					Popup.popup(listener, getResources().getString(R.string.password_error_title), getResources().getString(R.string.password_error_message));
				}
			}
		});
		return ret;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// Any other host is rejected with ClassCastException at attach time, so listener is set
		// while the fragment is attached.
		if (context instanceof YCForgotPasswordActivity) {
			listener = (YCForgotPasswordActivity) context;
		} else {
			throw new ClassCastException(context.toString() + " must implement forgot password");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * The password must be 8 to 20 characters with a digit, a lowercase and an uppercase letter, the
	 * same rule the login form checks, and both entries must match.
	 */
	public boolean validate() {
		String password = passwordEdit.getText().toString();
		// The regex must match the whole string. "Abcdefg1" (8 characters, with a digit, a
		// lowercase and an uppercase letter) passes. "abcdefg1" fails because it has no uppercase
		// letter. A 21-character password fails the length bound even with all three kinds.
		return password.matches("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})") && password.equals(confirmEdit.getText().toString());
	}
}
