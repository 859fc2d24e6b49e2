/*
 * Lists the third-party accounts described by an SSOConfigData taken from the launching intent,
 * one button per account, and marks each one as linked or not. Tapping a button either asks to
 * confirm and then unlinks a linked account, or starts a login. Workflow logins go through
 * YCLoginActivity and report back in onActivityResult. Ticketing logins report back through the
 * static listener placed on ThirdPartySSOLoginActivity. The button and auth type of the last tap
 * are kept in fields, so every success path ends in onLinkEventSuccess, which refreshes that
 * button's linked icon.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.thirdparty.data.ThirdPartyLoginIntentData;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.BelravelAccountManager.AccountRequestListener;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.rockets.R;

import java.util.HashMap;

/**
 * Displays all the third party accounts this app currently supports.
 */
public class LinkAccountActivity extends YinzMenuActivity {
	/**
	 * Intent extra key for the serializable SSOConfigData; without it populate returns early and
	 * the screen stays empty.
	 */
	public static final String EXTRA_ACCOUNTS_CONFIG = "LinkAccountActivity accounts config";
	private static final String TAG = LinkAccountActivity.class.getSimpleName();
	/**
	 * onActivityResult matches this code to send YCLoginActivity results to
	 * handleAccountLinkResponse.
	 */
	public static final int REQUEST_CODE_ACCOUNT_LINK = 99;
	private LinearLayout accountsFrame;
	private SSOConfigData config;
	private AuthenticationType authType;
	/**
	 * The button of the most recent tap; it is null until the first tap, and setAccountLinked
	 * accepts that.
	 */
	private View linkButton;
	private int color;
	private TicketingSSOListener ticketingListener;
	
	/**
	 * onSuccess does nothing for any request type, and onFailure only hides the spinner.
	 */
	AccountRequestListener requestListener = new AccountRequestListener() {
		
		@Override
		public void onSuccess(AccountRequestType type, Object attachment) {
			switch (type) {
			case LINK_ACCOUNT:
				break;
			case LINK_ACCOUNT_FACEBOOK:
				break;
			case LINK_ACCOUNT_TWITTER:
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onFailure(AccountRequestType type, int responseCode, SSOErrorResponse error) {
			postHideSpinner();
			switch (type) {
			case LINK_ACCOUNT:
				break;
			case LINK_ACCOUNT_FACEBOOK:
				break;
			case LINK_ACCOUNT_TWITTER:
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	public void onCreate(Bundle state) {
		DLog.v(TAG, "Calling onCreate() in LinkAccountActivity");
		
		// Read before super.onCreate and may be null.
		config = (SSOConfigData) getIntent().getSerializableExtra(EXTRA_ACCOUNTS_CONFIG);
		DLog.v(TAG, "found config: "+(config != null));
		
		super.onCreate(state);
		
		populate();
		
		// The success callback carries no type, so it uses the authType field recorded at the last
		// tap.
		ticketingListener = new TicketingSSOListener() {
			public void onTicketingSSOSuccess() {
				DLog.v(TAG, "Successful TM auth, linking account");
				onLinkEventSuccess(authType);
			}

			@Override
			public void onTicketingSSOFailure(SSOErrorResponse error) {
				handleTicketingLinkError(error);
			}
		};
		// The listener is static and shared, so a second instance of this screen replaces it.
		ThirdPartySSOLoginActivity.mListener = ticketingListener;
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it is still this instance's listener, so closing an older instance
		// does not remove a newer one's callback.
		if (ThirdPartySSOLoginActivity.mListener == ticketingListener) {
			ThirdPartySSOLoginActivity.mListener = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Uses accountsFrame, which only populateViews assigns, so populateViews must have run before
	 * this.
	 */
	private void populate() {
		if (config == null) {
			return;
		}
		// Clearing first means a second call rebuilds the list instead of adding duplicate
		// entries.
		accountsFrame.removeAllViews();

		// Color.parseColor throws IllegalArgumentException if the configured string is not a valid
		// color.
		color = Color.parseColor(BaseConfig.getPrimaryColor());

		for (final SSOConfigData.AuthAccount account : config.accounts) {
			View entry = LinkAccountActivity.this.inflate.inflate(R.layout.sso_linked_account_entry, null);
			View button = entry.findViewById(R.id.account_button);
			final Drawable drawable = ContextCompat.getDrawable(button.getContext(), R.drawable.color_button_state);
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			button.setBackground(drawable);
			button.setOnClickListener(this);
			// The tag lets onClick tell account buttons apart from other clickable views and get
			// the account back.
			button.setTag(account);

			setAccountLinked(account.type, button);
			((TextView)entry.findViewById(R.id.button_text)).setText(account.buttonLabel);
			((TextView)entry.findViewById(R.id.account_description)).setText(account.description);

			accountsFrame.addView(entry);
		}
	}
	
	/**
	 * findViewById searches the button and its children, so the linked icon must be inside the
	 * button's own layout; if it is missing, the call does nothing.
	 */
	private void setAccountLinked(AuthenticationType type, View button) {
		DLog.v(TAG, "Setting account linked for: " + type + " : " + BelravelAccountManager.isAccountLinked(type));
		boolean isLinked = BelravelAccountManager.isAccountLinked(type);

		if (button != null) {
			View entry = button.findViewById(R.id.linked_icon);
			if (entry != null) {
				entry.setVisibility(isLinked ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	@Override
	protected void populateTitlebar() {
		// Falls back to the string resource only when no title has been set yet.
		if(TextUtils.isEmpty(mTitle))
			mTitle = getResources().getString(R.string.link_account_activity);

		super.populateTitlebar();
	}
	
	@Override
	protected void populateViews() {
		this.setContentView(R.layout.sso_link_account_activity);
		accountsFrame = (LinearLayout) findViewById(R.id.accounts_frame);
	}
	
	@Override
	public void onClick(View v) {
		// Views without an AuthAccount tag go straight to the superclass handler.
		if (v.getTag() instanceof SSOConfigData.AuthAccount) {
			final SSOConfigData.AuthAccount account = (SSOConfigData.AuthAccount) v.getTag();
			// Stored before any asynchronous work so later callbacks know which entry to refresh.
			linkButton = v;
			authType = account.type;
			switch (account.type) {
				default:
					if (BelravelAccountManager.isAccountLinked(account.type)) {
						// OK shows the spinner and unlinks; Cancel does nothing.
						Popup.actionPopup(this, account.unlinkDialogTitle, account.unlinkDialogMessage,
								new Runnable() {
									@Override
									public void run() {
										postShowSpinner();
										unlinkAccount(account.type);
									}},
								"OK", new Runnable() {
									@Override
									public void run() {}
								}, "Cancel");
					} else {
						startLinkAccountWorkflow(account);
					}
					break;

			}
		}
		
		super.onClick(v);
	}
	
	/**
	 * Sends the credentials to BelravelAccountManager. Success refreshes the icon for
	 * creds.accountType; failure hides the spinner and shows the server's error title and message.
	 */
	private void linkAccount(final AccountCredentials creds) {
		AccountRequestListener linkAccountRequestListener = new AccountRequestListener() {
			@Override
			public void onSuccess(AccountRequestType type, Object attachment) {
				DLog.v(TAG, "Successfully linked account, retrieving user data.");
				onLinkEventSuccess(creds.accountType);
			}

			@Override
			public void onFailure(AccountRequestType type, int responseCode, SSOErrorResponse error) {
				DLog.v(TAG, "Failure linking account.  Response code: "+responseCode + " title: "+error.errorTitle + " message: "+error.errorMessage);
				DLog.v(TAG, "Moving on to load user data.");
				postHideSpinner(); // Avoid hanging here on fail.
				Popup.actionPopup(LinkAccountActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
					@Override
					public void run() {}}, "OK");
			}
		};

		BelravelAccountManager.linkAccount(linkAccountRequestListener, creds);
	}
	
	private void unlinkAccount(final AuthenticationType authType) {
		final AccountRequestListener unlinkAccountRequestListener = new AccountRequestListener() {
			@Override
			public void onSuccess(AccountRequestType type, Object attachment) {
				DLog.v(TAG, "Successfully unlinked account for type: "+authType);

				// For TICKETMASTER_ARCHTICS, profile listeners are told to refresh that segment
				// with an empty map. Control then falls into default, so every type goes on to
				// refresh its icon.
				switch(authType){
					case TICKETMASTER_ARCHTICS:
					// refresh profile
					YinzThirdPartyIntegrationManager.notifyProfileListeners(true, false, ProfileData.getSegmentFromAuthType(AuthenticationType.TICKETMASTER_ARCHTICS), new HashMap<>());
					default:
						break;
				}
				onLinkEventSuccess(authType);
			}

			@Override
			public void onFailure(AccountRequestType type, int responseCode, SSOErrorResponse error) {
				DLog.v(TAG, "Failure unlinking account. Response code: "+responseCode + " title: "+error.errorTitle + " message: "+error.errorMessage);
				DLog.v(TAG, "Moving on to load user data.");
				postHideSpinner(); // Avoid hanging here on fail.
				Popup.actionPopup(LinkAccountActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
					@Override
					public void run() {}}, "OK");
			}
		};

		BelravelAccountManager.unlinkAccount(unlinkAccountRequestListener, authType);
	}

	/**
	 * Four account types each map to one workflow, looked up in config.workflows by the
	 * WorkflowType string. A missing entry is passed on to startLogin as null.
	 * TICKETMASTER_ARCHTICS and AXS use the ticketing path, and any other type starts nothing.
	 */
	private void startLinkAccountWorkflow(SSOConfigData.AuthAccount account) {
		WorkflowType workflowType;

		switch(account.type){
			case FIVE_HUNDRED_FRIENDS:
				workflowType = WorkflowType.FF_LOGIN;
				SSOConfigData.Workflow ffWorkflow = this.config.workflows.get(WorkflowType.toString(workflowType));
				DLog.v(TAG, "Found workflow: "+ffWorkflow + " for type: " + AuthenticationType.toString(account.type));
				startLogin(ffWorkflow);
				break;
			case VERITIX:
				workflowType = WorkflowType.VERITIX;
				SSOConfigData.Workflow veritixWorkflow = this.config.workflows.get(WorkflowType.toString(workflowType));
				DLog.v(TAG, "Found workflow: "+veritixWorkflow + " for type: " + AuthenticationType.toString(account.type));
				startLogin(veritixWorkflow);
				break;
			case BELRAVEL:
				workflowType = WorkflowType.BELRAVEL_LOGIN;
				SSOConfigData.Workflow ycWorkflow = this.config.workflows.get(WorkflowType.toString(workflowType));
				DLog.v(TAG, "Found workflow: "+ycWorkflow + " for type: " + AuthenticationType.toString(account.type));
				startLogin(ycWorkflow);
				break;
			case SKIDATA:
				workflowType = WorkflowType.SKIDATA;
				SSOConfigData.Workflow skidataWorkflow = this.config.workflows.get(WorkflowType.toString(workflowType));
				DLog.v("SSO", "Found workflow: "+skidataWorkflow + " for type: " + AuthenticationType.toString(account.type));
				startLogin(skidataWorkflow);
				break;
			case TICKETMASTER_ARCHTICS:
			case AXS:
				startTicketingLogin(account.type);
				break;
			default:
				workflowType = WorkflowType.UNKNOWN;
				break;
		}
	}

	/**
	 * The result comes back to onActivityResult under REQUEST_CODE_ACCOUNT_LINK; the extra key
	 * strings must match the ones YCLoginActivity reads.
	 */
	private void startLogin(SSOConfigData.Workflow workflowStepData) {
		Intent intent = new Intent(LinkAccountActivity.this, YCLoginActivity.class);
		intent.putExtra("LoginActivity workflow config", workflowStepData);
		intent.putExtra("Login Activity is link account", true);
		startActivityForResult(intent, REQUEST_CODE_ACCOUNT_LINK);
	}

	/**
	 * Options come from the "login" step's extraData. If the workflow, the step or its extraData
	 * is missing, it falls back to an empty id, empty color and no tickets screen.
	 */
	private void startTicketingLogin(AuthenticationType type) {
		WorkflowType workflowType = AuthenticationType.getWorkflowTypeFromAuthType(type);
		SSOConfigData.Workflow workflowStepData = this.config.workflows.get(WorkflowType.toString(workflowType));
		DLog.v(TAG, "Found workflow: "+workflowStepData + " for type: " + AuthenticationType.toString(type));

		String aemEventID = "";
		String brandingColor = "";
		boolean showTickets = false;

		if (workflowStepData != null) {
			SSOConfigData.WorkflowStepConfig stepData = workflowStepData.getStepConfig("login");
			if (stepData != null && stepData.extraData != null) {

				if (stepData.extraData.containsKey("showTicketsScreen")) {
					String shouldShowTickets = stepData.extraData.get("showTicketsScreen").toString();
					// Case-insensitive, so "TRUE" gives true and any other value, for example
					// "yes", gives false.
					showTickets = shouldShowTickets.equalsIgnoreCase("true");
				}

				aemEventID = (stepData.extraData.containsKey("id"))? stepData.extraData.get("id").toString() : "";
				brandingColor = (stepData.extraData.containsKey("brandingColor"))? stepData.extraData.get("brandingColor").toString() : "";
			}
		}

		ThirdPartyLoginIntentData intentData = new ThirdPartyLoginIntentData(type);
		intentData.setConfigID(aemEventID);
		intentData.setBrandingColor(brandingColor);
		intentData.setShowTickets(showTickets);
		// If no intent is returned, nothing is launched and the spinner state stays as it is.
		Intent intent = YinzThirdPartyIntegrationManager.getAuthLoginIntentFromListener(this, intentData);
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	private void handleTicketingLinkError(SSOErrorResponse error) {
		postHideSpinner();
		Popup.actionPopup(this, mainHandler, error.errorTitle, error.errorMessage, new Runnable() {
			@Override
			public void run() {}}, "OK");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		DLog.v(TAG, "onActivityResult request code: "+requestCode + " result code: "+responseCode);
		String resultCodeName = null;
		SSOResultCode resultCode = null;
		if (intent != null) {
			resultCodeName = intent.getStringExtra("YC SSO result code");
			DLog.v(TAG, "Found SSO result code: "+resultCodeName);
		}
		if (resultCodeName != null) {
			// valueOf throws IllegalArgumentException if the extra names no SSOResultCode
			// constant.
			resultCode = SSOResultCode.valueOf(resultCodeName);
		}
		switch (requestCode) {
			case REQUEST_CODE_ACCOUNT_LINK:
				handleAccountLinkResponse(responseCode, resultCode);
				break;
			// Other request codes are only logged.
			default:
				DLog.v(TAG, "onActivityResult() for Facebook or Twitter");
				break;
		}
	}
	
	/**
	 * Success requires both RESULT_OK and LINK_ACCOUNT_SUCCESS. A cancel, a missing result code or
	 * any other code shows the same generic popup.
	 */
	private void handleAccountLinkResponse(int responseCode, SSOResultCode resultCode) {
		if (responseCode == RESULT_OK) {
			if (resultCode != null) {
				// Send dialog if necessary
				switch (resultCode) {
					case LINK_ACCOUNT_SUCCESS:
						DLog.v(TAG, "Successful TM auth, linking account");
						onLinkEventSuccess(authType);
						break;
					default:
						Popup.actionPopup(this, mainHandler, "Problem Linking Account",
								"There was a problen linking this account.  Please try again later.",
								new Runnable() {
									@Override
									public void run() {}
								}, "OK");
						break;
				}
			} else {
				DLog.v(TAG, "Bar");
				Popup.actionPopup(this, mainHandler, "Problem Linking Account",
						"There was a problen linking this account.  Please try again later.",
						new Runnable() {
							@Override
							public void run() {}
						}, "OK");
			}
		} else {
			Popup.actionPopup(this, mainHandler, "Problem Linking Account",
					"There was a problen linking this account.  Please try again later.",
					new Runnable() {
						@Override
						public void run() {}
					}, "OK");
		}
	}
	
	
	/**
	 * Hides the spinner and posts the icon update to the UI thread, so any callback can call this.
	 */
	private void onLinkEventSuccess(final AuthenticationType authType) {
		postHideSpinner();
		runOnUiThread(new Runnable() {
			public void run() {
				setAccountLinked(authType, linkButton);
			}
		});
	}

	/**
	 * Constant tag this screen reports to analytics.
	 */
	@Override
	public String getAnalyticsMajorString() {
		return "SSO_ACCOUNTS";
	}
}
