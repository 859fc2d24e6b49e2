/*
 * Turns request failures into feedback for the user, for subclasses that supply only onSuccess. An
 * HTTP 401 whose body asks for SYSTEM_AUTHENTICATION starts a follow-up lookup of the system, by
 * identifier when the body names one and otherwise the first system from the full list, and then
 * opens the authentication screen for a result. Other HTTP errors of 400 or above are parsed as a
 * generic response and shown in a dialog, and non-HTTP failures show their message. The follow-up
 * lookups use this same class, so their own failures are handled the same way, and
 * errorDialogFinished is passed as the callback of every error dialog shown here.
 */
package com.belravel.concessions.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.response.AuthenticationRequiredResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.ui.auth.AuthenticationActivity;
import com.belravel.concessions.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import retrofit2.HttpException;

/**
 * DisposableSingleObserver that shows error dialogs for failed requests and starts
 * {@link com.belravel.concessions.ui.auth.AuthenticationActivity} when system authentication is required.
 */
public abstract class ConcessionsSingleObserver<T> extends DisposableSingleObserver<T> {

	/**
	 * Host used for dialogs and for starting the authentication screen; when it is null, onError
	 * does nothing.
	 */
	private Activity activity;
	/**
	 * Request code for the authentication screen, so the host activity can recognise its result.
	 */
	public static final Integer REQUEST_EXIT = 719;

	public ConcessionsSingleObserver(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Throwable e) {

		if (activity == null) {
			return;
		}
		
		// The host's analytics page, if it has one, is passed along with each dialog.
		Page page = activity instanceof BaseActivity ? ((BaseActivity)activity).getPage() : null;

		if (e instanceof HttpException) {
			HttpException error = (HttpException) e;
			// Holds the body if the 401 branch reads it, so the generic branch below reuses it
			// instead of reading the one-shot response body a second time.
			String errorBody = null;
			if (error.code() == 401) {
				AuthenticationRequiredResponse response = null;
				Gson gson = new Gson();
				// A body that cannot be read or parsed leaves response null, and the error falls
				// through to the generic handling below.
				try {
					errorBody = error.response().errorBody().string();
					response = gson.fromJson(errorBody, AuthenticationRequiredResponse.class);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if(response != null) {
					String type = response.getRequiredAuthenticationType();
					// Any other required authentication type also falls through to the generic
					// handling.
					if("SYSTEM_AUTHENTICATION".equals(type)){
						if (response.getParameters() != null && response.getParameters().getSystemAuthenticationParameters() != null && response.getParameters().getSystemAuthenticationParameters().getSystemIdentifier() != null) {

							ConcessionsCoreManager.getInstance().getDataManager().getUnauthenticatedSystem(response.getParameters().getSystemAuthenticationParameters().getSystemIdentifier())
									.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
									.subscribeWith(new ConcessionsSingleObserver<UnauthenticatedSystemResponse>(activity) {
										@Override
										public void onSuccess(UnauthenticatedSystemResponse response) {
											// Disposed first; the screen opens only when the
											// lookup returned a system.
											dispose();
											if (response.getSystem() != null) {

												if (activity instanceof BaseActivity) {
													((BaseActivity) activity).resetDwellTimeStart();
												}

												activity.startActivityForResult(AuthenticationActivity.buildIntentWithSystem(activity, response.getSystem()), REQUEST_EXIT);
											}
										}

										@Override
										public void onError(Throwable e) {
											// Shows the usual error dialog for the failed lookup,
											// then disposes.
											super.onError(e);
											dispose();
										}
									});

						} else {
							ConcessionsCoreManager.getInstance().getDataManager().getUnauthenticatedSystems()
									.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
									.subscribeWith(new ConcessionsSingleObserver<UnauthenticatedSystemsResponse>(activity) {
										@Override
										public void onSuccess(UnauthenticatedSystemsResponse response) {
											dispose();
											// An empty or missing list opens nothing; otherwise
											// the first system is used.
											if (response.getSystems() != null && !response.getSystems().isEmpty()) {

												if (activity instanceof BaseActivity) {
													((BaseActivity) activity).resetDwellTimeStart();
												}
												com.belravel.concessions.core.data.model.System unauthenticatedSystem = response.getSystems().get(0);
												activity.startActivityForResult(AuthenticationActivity.buildIntentWithSystem(activity, unauthenticatedSystem), REQUEST_EXIT);
											}
										}

										@Override
										public void onError(Throwable e) {
											super.onError(e);
											dispose();
										}
									});

						}
						// The authentication path replaces the error dialog, so nothing else is
						// shown for this failure.
						return;
					}
				}
			}

			// Codes below 400 show nothing. An empty status gives a fixed message with the code,
			// such as "error 503". A status with both title and message goes to the
			// generic-response handler, and a status lacking either shows nothing.
			if (error.code() >= 400) {
				try {
					Gson gson = new Gson();
					GenericResponse response = gson.fromJson(errorBody != null ? errorBody : error.response().errorBody().string(), GenericResponse.class);

					if (TextUtils.isEmpty(response.getStatus())) {
						UIUtils.showErrorDialog(activity, activity.getString(R.string.com_belravel_concessions_ui_error_title), String.format(Locale.getDefault(), "The operation could not be completed (error %d)", error.code()), new Runnable() {
							@Override
							public void run() {
								errorDialogFinished();
							}
						},page);
					}
					else if (!TextUtils.isEmpty(response.getTitle()) && !TextUtils.isEmpty(response.getMessage())) {
						UIUtils.handleGenericResponse(activity, response, new Runnable() {
							@Override
							public void run() {
								errorDialogFinished();
							}
						},page);
					}
				} catch (Exception ex) {
					// If the body cannot be read or parsed, the fixed message with the code is
					// shown instead.
					UIUtils.showErrorDialog(activity, activity.getString(R.string.com_belravel_concessions_ui_error_title), String.format(Locale.getDefault(), "The operation could not be completed (error %d)", error.code()), new Runnable() {
						@Override
						public void run() {
							errorDialogFinished();
						}
					},page);
				}
			}
		}
		else {
			// Failures that are not HTTP errors show their localized message.
			UIUtils.showErrorDialog(activity, activity.getString(R.string.com_belravel_concessions_ui_error_title), String.format(Locale.getDefault(), "%s", e.getLocalizedMessage()), new Runnable() {
				@Override
				public void run() {
					errorDialogFinished();
				}
			},page);
		}			
	}

	/**
	 * Hook run as the callback of each error dialog; it is empty by default, so subclasses opt in.
	 */
	protected void errorDialogFinished() {
		// Will be overridden by child class
	}
}
