/*
 * Shows a login form whose hints, button labels, forgot-button visibility and description come
 * from a serializable workflow step config, kept in the fragment arguments and re-saved on state
 * save. onCreateView builds the form and tints both buttons with the app's primary color. Taps on
 * the forgot and login buttons are passed to the hosting YCLoginActivity, which onAttach captures
 * and onDetach releases. onActivityCreated fills in the description and focuses the email field
 * once the views exist.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.rockets.R;

public class YCLoginFragment extends YinzSupportFragment
{
	/**
	 * Bundle key used both for the creation arguments and for the saved instance state, so
	 * onCreate can read the config from either.
	 */
	public static final String ARGUMENT_CONFIG = "LoginFragment workflow config";
    public static boolean DEBUG = false;

	private SSOConfigData.WorkflowStepConfig config;

	private EditText emailEdit;
	private EditText passwordEdit;
	private View buttonForgot;
	private View buttonLogin;
	private YCLoginActivity listener;
	private TextView description;
    private int color;
	
	/**
	 * The fragment should be built here, because onCreate reads the config from these arguments
	 * when there is no saved state.
	 */
	public static YCLoginFragment newInstance(SSOConfigData.WorkflowStepConfig config){
		final YCLoginFragment f = new YCLoginFragment();
		final Bundle args = new Bundle();
		args.putSerializable(YCLoginFragment.ARGUMENT_CONFIG, config);
		
		f.setArguments(args);
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Saved state is read first, so a recreated fragment gets back the config last written by
        // onSaveInstanceState. The config is assigned before super.onCreate runs.
        if(savedInstanceState != null) {
            config = (SSOConfigData.WorkflowStepConfig)savedInstanceState.getSerializable(ARGUMENT_CONFIG);
        }
        else {
            config = (SSOConfigData.WorkflowStepConfig)getArguments().getSerializable(ARGUMENT_CONFIG);
        }
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(ARGUMENT_CONFIG, config);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		final View v = inflater.inflate(R.layout.yc_login_fragment, container, false);

		description = (TextView)v.findViewById(R.id.description);

		emailEdit = (EditText)v.findViewById(R.id.input_email);
		emailEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0)
			{
				setLoginButtonEnabled(true);
	        }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
        // A keyed "account" entry takes precedence, and when it is present but null or has an
        // empty hint, the positional list is not consulted. For example, with no keyed entries and
        // a two-item fieldList, item 0 gives the email hint and item 1 gives the password hint.
        if(config.fields.containsKey("account")) {
            SSOConfigData.FormField field = config.fields.get("account");
            if(field != null && !TextUtils.isEmpty(field.hint)) {
                emailEdit.setHint(field.hint);
            }
        }
        else if(config.fieldList.size() > 0) {
            SSOConfigData.FormField field = config.fieldList.get(0);

            if (!TextUtils.isEmpty(field.hint)) {
                emailEdit.setHint(field.hint);
            }
        }

		passwordEdit = (EditText)v.findViewById(R.id.input_passwd);
		passwordEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0)
			{
				setLoginButtonEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
        if(config.fields.containsKey("password")) {
            SSOConfigData.FormField field = config.fields.get("password");
            if(field != null && !TextUtils.isEmpty(field.hint)) {
                passwordEdit.setHint(field.hint);
            }
        }
        else if(config.fieldList.size() > 1) {
            SSOConfigData.FormField field = config.fieldList.get(1);

            if (!TextUtils.isEmpty(field.hint)) {
                passwordEdit.setHint(field.hint);
            }
        }

        // Color.parseColor throws IllegalArgumentException if the configured primary color string
        // cannot be parsed.
        color = Color.parseColor(BaseConfig.getPrimaryColor());

        buttonForgot = v.findViewById(R.id.forgot_button);
        // A configured "forgot" button title replaces the default string resource.
        if(config.buttons.containsKey("forgot")) {
            ((TextView) buttonForgot.findViewById(R.id.button_text)).setText(config.buttons.get("forgot").title);
        }
        else {
            ((TextView) buttonForgot.findViewById(R.id.button_text)).setText(getResources().getString(R.string.forgot_password));
        }
		// GONE takes the button out of the layout, so it uses no space.
		buttonForgot.setVisibility(config.hideForgotButton ? View.GONE : View.VISIBLE);
        // The login button below gets its own drawable tinted the same way, so both buttons get the
        // primary color.
        Drawable dr = ContextCompat.getDrawable(buttonForgot.getContext(), R.drawable.color_button_state);
        // SRC_ATOP keeps the drawable's shape and alpha and replaces its color with the primary
        // color.
        dr.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        buttonForgot.setBackground(dr);
        buttonForgot.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This relies on onAttach having set the listener. It is null after onDetach.
				listener.startForgotPassword();
			}
		});
		
		// With no editor action listener, the keyboard action key falls back to the EditText's
		// default behavior, and a login starts only from the login button.
		emailEdit.setOnEditorActionListener(null);
		passwordEdit.setOnEditorActionListener(null);

        buttonLogin = v.findViewById(R.id.login_button);
        if(config.buttons.containsKey("login")) {
            ((TextView) buttonLogin.findViewById(R.id.button_text)).setText(config.buttons.get("login").title);
        }
        else {
            ((TextView) buttonLogin.findViewById(R.id.button_text)).setText(getResources().getString(R.string.log_in));
        }
        Drawable drLogin = ContextCompat.getDrawable(buttonLogin.getContext(), R.drawable.color_button_state);
        drLogin.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        buttonLogin.setBackground(drLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				requestLogin();
			}
		});
        setLoginButtonEnabled(true);
		return v;
	}
	
	/**
	 * The two flags are applied independently. Each setText("") fires the field's TextWatcher,
	 * which calls setLoginButtonEnabled(true).
	 */
	public void clearForm(boolean email, boolean password){
		if(email){
			emailEdit.setText("");
		}
		if(password){
			passwordEdit.setText("");
		}
	}
	
	/**
	 * The button container and its label are switched together, so the label's drawn state follows
	 * the button's state.
	 */
	private void setLoginButtonEnabled(boolean enabled)
	{
		buttonLogin.setEnabled(enabled);
		((TextView)buttonLogin.findViewById(R.id.button_text)).setEnabled(enabled);
    }
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try
        {
            // A hosting activity of any other type makes attachment fail with a ClassCastException
            // that names the activity.
            listener = (YCLoginActivity)activity;
        } 
        catch (ClassCastException e) 
        {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The description view and email field already exist at this point because onCreateView
		// has run.
		super.onActivityCreated(savedInstanceState);
		
		DLog.v("SSO", "Seetting description in onActivityCreated");
		description.setText(config.description);
		emailEdit.requestFocus();
	}

	/**
	 * Both values are trimmed before they are handed to the activity. For example, a password
	 * typed as "  Abc12345 " is sent as "Abc12345".
	 */
	public void requestLogin()
	{
		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		listener.requestLogin(email, password);
    }
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		// Dropping the reference stops a detached fragment from holding on to its former activity.
		listener = null;
	}


    public interface OnNextClickedListener
    {
        public void onNextClicked(int position);
    }

	/**
	 * The password must contain at least one digit, one lowercase letter and one uppercase letter,
	 * and the whole string must be 8 to 20 characters long. For example, "Passw0rd" passes and
	 * "password1" fails because it has no uppercase letter. No trimming happens here, so spaces
	 * count toward the length. The email is checked against Patterns.EMAIL_ADDRESS only after the
	 * password check passes.
	 */
	public boolean validate()
	{
		String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
		String t = passwordEdit.getText().toString();
		if(!t.matches(passwordRegex))
		{
		    return false;
		}
		t = emailEdit.getText().toString();
		if(!android.util.Patterns.EMAIL_ADDRESS.matcher(t).matches())
		{
			return false;
		}
		return true;
	}
}
