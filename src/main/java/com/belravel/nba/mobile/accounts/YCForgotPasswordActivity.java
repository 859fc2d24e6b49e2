/*
 * Runs the password recovery screens. Fragments report finished input through onStepCompleted,
 * which stores it in the shared forgotData, picks the next RecoveryState and hands it to setState.
 * setState either shows a fragment for an input state or, for a request state, starts a
 * BelravelAccountManager call whose result arrives at passwordResetListener. Successful begin and
 * validate results are posted back to onStepCompleted on mainHandler, while any failure returns to
 * email entry after a popup. The loading flag is set for each request and cleared in each
 * callback, and it blocks back navigation while a request is pending.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;
import android.text.TextUtils;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment;
import com.belravel.nba.mobile.rewards.LegacyLoyaltyConfigData;
import com.belravel.nba.rockets.R;

/**
 * Drives password recovery as a state machine. The normal path is ENTER_EMAIL,
 * REQUEST_BEGIN_RESET, ENTER_RECOVERY_PIN, REQUEST_VALIDATE_RESET, ENTER_NEW_PASSWORD, then
 * REQUEST_FINISH_RESET. Request states send a call to BelravelAccountManager, and its callback
 * moves to the next step.
 */
public class YCForgotPasswordActivity extends YinzMenuActivity implements PasswordRecoveryWorkflowListener
{
	public static final String EXTRA_CONFIG = "ForgotPasswordActivity config";

	/**
	 * Shared by all three reset requests; it switches on the request type to tell which step
	 * finished.
	 */
	private BelravelAccountManager.AccountRequestListener passwordResetListener;
	private LegacyLoyaltyConfigData config;
	/**
	 * Collects the email, PIN entry and new password across steps; the same object is sent with
	 * every request.
	 */
	private ForgotPasswordData forgotData;
	private boolean loading;
	private YCForgotPasswordFragment forgotFragment;

	/**
	 * Starts at ENTER_EMAIL, so populateViews shows the email fragment first.
	 */
	private RecoveryState currState = RecoveryState.ENTER_EMAIL;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		DLog.v("Calling onCreate() in RegisterAccountActivity");
		// config may be null; populateTitlebar then uses the recover_password string, and the
		// email fragment shows its default description.
		config = (LegacyLoyaltyConfigData) getIntent().getSerializableExtra(EXTRA_CONFIG);
		super.onCreate(savedInstanceState);

		forgotData = new ForgotPasswordData();

		passwordResetListener = new BelravelAccountManager.AccountRequestListener()
		{
			@Override
			public void onSuccess(AccountRequestType type, Object result) {
				loading = false;
				postHideSpinner();
				switch(type)
				{
				case PW_RESET_BEGIN:
					// Posting runs the step change later on mainHandler rather than inside this
					// callback; REQUEST_BEGIN_RESET leads to ENTER_RECOVERY_PIN.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onStepCompleted(RecoveryState.REQUEST_BEGIN_RESET, null);
						}
					});
					break;
				case PW_RESET_VALIDATE:
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Leads to ENTER_NEW_PASSWORD and the password fragment.
							onStepCompleted(RecoveryState.REQUEST_VALIDATE_RESET, null);
						}
					});
					break;
				case PW_RESET_END:
					// The final step ends the activity once the user dismisses the confirmation.
					Popup.actionPopup(YCForgotPasswordActivity.this, "Password Reset", "Your password has been successfully reset.", new Runnable() {
						public void run() {
							finish();
						}
					}, "OK");
					break;
				}

			}

			@Override
			public void onFailure(AccountRequestType type, int errorCode,  SSOErrorResponse errorResponse){
				loading = false;
				postHideSpinner();
				switch(type)
				{
				case PW_RESET_BEGIN:
					Popup.actionPopup(YCForgotPasswordActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
						@Override
						public void run() {
							setState(RecoveryState.ENTER_EMAIL);
						}
					}, "OK");
					break;
				case PW_RESET_VALIDATE:
					// A failed PIN validation also restarts from email entry, not from PIN entry.
					Popup.actionPopup(YCForgotPasswordActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
						@Override
						public void run() {
							setState(RecoveryState.ENTER_EMAIL);
						}
					}, "OK");
					break;
				case PW_RESET_END:
					// This case shows fixed text instead of the server's errorTitle and
					// errorMessage.
					Popup.actionPopup(YCForgotPasswordActivity.this, "Error", "There was a problem resetting your password.  Please try again.", new Runnable() {
						@Override
						public void run() {
							setState(RecoveryState.ENTER_EMAIL);
						}
					}, "OK");
					break;
				}
			}

		};
	}

	@Override
	protected void populateTitlebar() {
		// Only fills the title when none is set yet.
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = (config!=null)?config.title:getString(R.string.recover_password);
		}
		super.populateTitlebar();
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.yc_forgot_pw_activity);
		// Re-enters the current state, which right after creation is ENTER_EMAIL.
		setState(currState);
	}


	public void requestBeginReset(ForgotPasswordData data)
	{
		loading = true;
		postShowSpinner();
		BelravelAccountManager.beginPasswordReset(passwordResetListener, data);
	}


	public void requestValidateReset(ForgotPasswordData data)
	{
		loading = true;
		postShowSpinner();
		BelravelAccountManager.validatePasswordReset(passwordResetListener, data);
	}


	public void requestFinishReset(ForgotPasswordData data)
	{
		loading = true;
		postShowSpinner();
		BelravelAccountManager.finishPasswordReset(passwordResetListener, data);
	}

	/**
	 * Records the new state and performs its action: input states show a fragment, and request
	 * states start a call, which sets loading.
	 */
	private void setState(RecoveryState state) {
		switch (state)
		{
		case ENTER_EMAIL:
			currState = RecoveryState.ENTER_EMAIL;
			forgotFragment = YCForgotPasswordFragment.newInstance(config);
			// The email fragment is added rather than replaced, so each return to ENTER_EMAIL puts
			// a new fragment on top of those already in the frame.
			getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_frame, forgotFragment,"Forgot").commit();
			break;

		case REQUEST_BEGIN_RESET:
			currState = RecoveryState.REQUEST_BEGIN_RESET;
			requestBeginReset(forgotData);
			break;

		// Only records the state; no fragment is shown and nothing is sent.
		case EMAIL_SENT:
			currState = RecoveryState.EMAIL_SENT;
			break;

		case ENTER_RECOVERY_PIN:
			currState = RecoveryState.ENTER_RECOVERY_PIN;
			EnterPinFragment fragment = EnterPinFragment.newInstance(null);
			getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_frame, fragment,"Pin").commit();
			break;

		case REQUEST_VALIDATE_RESET:
			currState = RecoveryState.REQUEST_VALIDATE_RESET;
			requestValidateReset(forgotData);
			break;

		case ENTER_NEW_PASSWORD:
			currState = RecoveryState.ENTER_NEW_PASSWORD;
			CreatePasswordFragment userNameFragment = CreatePasswordFragment.newInstance();
			getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_frame, userNameFragment, "Reset").commit();
			break;

		case REQUEST_FINISH_RESET:
			currState = RecoveryState.REQUEST_FINISH_RESET;
			requestFinishReset(forgotData);
			break;

		default:

			break;

		}
	}

	/**
	 * Maps a finished state to the next one and then calls setState for it. For example,
	 * ENTER_EMAIL with data holding an email copies that email into forgotData, moves to
	 * REQUEST_BEGIN_RESET and sends beginPasswordReset. Input states cast stepData to
	 * ForgotPasswordData, so they need a non-null instance. Any unlisted state leaves currState as
	 * it is, and setState repeats it.
	 */
	@Override
	public void onStepCompleted(RecoveryState state, Object stepData) {
		switch (state)
		{
		case ENTER_EMAIL:
			forgotData.setEmail(((ForgotPasswordData) stepData).getEmail());
			currState = RecoveryState.REQUEST_BEGIN_RESET;
			break;

		case REQUEST_BEGIN_RESET:
			currState = RecoveryState.ENTER_RECOVERY_PIN;
			break;

		// Reached from the fragment's enter-PIN button: the email is kept, and the flow jumps to
		// PIN entry without sending a begin request.
		case EMAIL_SENT:
			if (stepData != null)
			{
				ForgotPasswordData data = (ForgotPasswordData) stepData;
				DLog.v("YCAuth", "Adding email to forgot data: "+data.getEmail());
				forgotData.setEmail(data.getEmail());
			}
			currState = RecoveryState.ENTER_RECOVERY_PIN;
			break;

		case ENTER_RECOVERY_PIN:
			forgotData.setUserPinEntry(((ForgotPasswordData) stepData).getUserPinEntry());
			currState = RecoveryState.REQUEST_VALIDATE_RESET;
			break;

		case REQUEST_VALIDATE_RESET:
			currState = RecoveryState.ENTER_NEW_PASSWORD;
			break;

		case ENTER_NEW_PASSWORD:
			forgotData.setNewPassword(((ForgotPasswordData) stepData).getNewPassword());
			currState = RecoveryState.REQUEST_FINISH_RESET;
			break;

		default:
			break;

		}
		setState(currState);
	}


	/**
	 * Ignored while a request is pending. From ENTER_NEW_PASSWORD it shows a new PIN fragment.
	 * From ENTER_RECOVERY_PIN it only sets EMAIL_SENT and leaves the PIN screen visible, so a
	 * further press reaches the default back handling. Request states do nothing.
	 */
	@Override
	public void handleBackPress()
	{
		if (!loading)
		{
			if (currState == RecoveryState.ENTER_EMAIL || currState == RecoveryState.EMAIL_SENT)
			{
				super.handleBackPress();
			}
			else if(currState == RecoveryState.ENTER_NEW_PASSWORD)
			{
				setState(RecoveryState.ENTER_RECOVERY_PIN);
			}
			else if(currState == RecoveryState.ENTER_RECOVERY_PIN) {
				setState(RecoveryState.EMAIL_SENT);
			}
		}
	}
	

	@Override
	public String getAnalyticsMajorString(){return "FORGOT_PW";}
	
	
	/**
	 * EMAIL_SENT is entered from the fragment or by back navigation and never sends a request.
	 */
	public enum RecoveryState 
	{
		ENTER_EMAIL,
		REQUEST_BEGIN_RESET,
		EMAIL_SENT,
		ENTER_RECOVERY_PIN,
		REQUEST_VALIDATE_RESET,
		ENTER_NEW_PASSWORD,
		REQUEST_FINISH_RESET
	}

}
