/*
 * Shows alert dialogs for errors and for server-driven generic responses, logging error dialogs to
 * analytics, and carries small display helpers. handleGenericResponse either runs a lone action at
 * once when the response lacks a title or message, or builds a non-cancelable dialog that maps the
 * last three actions to the positive, negative and neutral buttons. Each button runs its action
 * through handleGenericResponseAction, dismisses the dialog, then runs the caller's callback. The
 * remaining helpers convert dp to pixels, read a tablet flag from resources and tint drawables.
 */
package com.belravel.concessions.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.orders.PastOrdersActivity;

public class UIUtils {

    /**
     * Same dialog with no callback for the OK button.
     */
    public static void showErrorDialog(@NonNull final Context context, @NonNull String title, @NonNull String message, final Page page) {
        showErrorDialog(context, title, message, null, page);
    }


    public static void showErrorDialog(@NonNull Context context, @NonNull String title, @NonNull String message, Runnable runnable, final Page page) {
        // The analytics event is sent before the dialog appears, so it is recorded even if the
        // user never taps OK.
        AnalyticsManager.performAction(new Actions.ErrorDialogAction(title, message), page);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The callback runs before the dialog is dismissed.
                    if (runnable != null) {
                        runnable.run();
                    }

                    dialog.dismiss();
                })
                .show();
    }


    /**
     * Handles the display of the generic response objects.
     * With both a title and a message, a dialog is shown whose buttons run up to three of the response's actions;
     * otherwise a single action is handled directly.
     *
     */
    public static void handleGenericResponse(@NonNull Context context, GenericResponse response, Runnable runnable, Page page) {
        // Without both a title and a message no dialog is shown; an action runs only when the list
        // holds exactly one, so with two or more actions nothing is executed, yet the callback
        // still runs.
        if (TextUtils.isEmpty(response.getTitle()) || TextUtils.isEmpty(response.getMessage())) {
            if (response.getActions() != null && response.getActions().size() == 1) {
                GenericResponse.Action action = response.getActions().get(0);
                handleGenericResponseAction(context, action);
            }

            if (runnable != null) {
                runnable.run();
            }

            return;
        }

        // Only failed responses with a page are logged as error dialogs.
        if (!response.isSuccessful() && page != null) {
            AnalyticsManager.performAction(new Actions.ErrorDialogAction(response.getTitle(), response.getMessage()), page);
        }

        // Not cancelable, so the dialog can only close through a button, and each button runs the
        // callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(response.getTitle())
                .setMessage(response.getMessage());

        if (response.getActions() != null && response.getActions().size() > 0) {

            if (response.getActions().size() > 0) {
                // Buttons are filled from the end of the list: with actions [A, B, C, D], D
                // becomes positive, C negative, B neutral, and A gets no button. An empty action
                // title falls back to the OK label.
                GenericResponse.Action action = response.getActions().get(response.getActions().size() - 1);
                builder.setPositiveButton(TextUtils.isEmpty(action.getTitle()) ? context.getString(android.R.string.ok) : action.getTitle(),
                        (dialog, which) -> {
                            // The action runs first, so navigation or a URL launch starts before
                            // the callback.
                            handleGenericResponseAction(context, action);
                            dialog.dismiss();
                            if (runnable != null) {
                                runnable.run();
                            }
                        });
            }

            if (response.getActions().size() > 1) {
                // Second-to-last action, shown only when at least two exist.
                GenericResponse.Action action = response.getActions().get(response.getActions().size() - 2);
                builder.setNegativeButton(TextUtils.isEmpty(action.getTitle()) ? context.getString(android.R.string.ok) : action.getTitle(),
                        (dialog, which) -> {
                            handleGenericResponseAction(context, action);
                            dialog.dismiss();
                            if (runnable != null) {
                                runnable.run();
                            }
                        });
            }

            if (response.getActions().size() > 2) {
                // Third-to-last action, shown only when at least three exist.
                GenericResponse.Action action = response.getActions().get(response.getActions().size() - 3);
                builder.setNeutralButton(TextUtils.isEmpty(action.getTitle()) ? context.getString(android.R.string.ok) : action.getTitle(),
                        (dialog, which) -> {
                            handleGenericResponseAction(context, action);
                            dialog.dismiss();
                            if (runnable != null) {
                                runnable.run();
                            }
                        });
            }
        } else {
            // With no actions, a plain OK button only dismisses and runs the callback.
            builder.setPositiveButton(context.getString(android.R.string.ok),
                    (dialog, which) -> {
                        dialog.dismiss();
                        if (runnable != null) {
                            runnable.run();
                        }
                    });
        }

        builder.show();
    }

    /**
     * A null action or action type does nothing, and types other than the two cases below fall
     * through the switch with no effect.
     */
    private static void handleGenericResponseAction(@NonNull Context context, GenericResponse.Action action) {
        if (action == null || action.getAction() == null) {
            return;
        }

        switch (action.getAction()) {
            case NAVIGATE_ORDERS_PAGE:
                context.startActivity(PastOrdersActivity.buildIntent(context));
                // Finishing the checkout screen removes it from the back stack behind the orders
                // page.
                if (context instanceof CheckoutActivity) {
                    ((CheckoutActivity) context).finish();
                }
                break;
            case LAUNCH_URL:
                // A missing parameter block, launch-URL object or URL ends the handling quietly.
                if (action.getParameters() == null || action.getParameters().getLaunchUrl() == null
                        || action.getParameters().getLaunchUrl().getUrl() == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getParameters().getLaunchUrl().getUrl()));
                // Starting only when some activity can handle the URL avoids an
                // ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
        }
    }

	public static int convertDip2Pixels(@NonNull Context context, int dip) {
        // applyDimension returns a float and the cast truncates: 3 dp at density 1.5 gives 4.5,
        // returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static boolean isTablet(Context context) {
    	// Read from a boolean resource, so the answer follows the resource qualifiers of the
    	// current configuration.
    	return context.getResources().getBoolean(R.bool.com_belravel_concessions_ui_is_tablet);
    }

    public static String getFormFactor(Context context) {
    	boolean isTablet = UIUtils.isTablet(context);
    	return isTablet ? "tablet" : "mobile";
    }

	/**
	 * Applies {@code filterColor} to a mutated {@code drawable}.
	 *
	 * @param drawable    Drawable to apply filter to.
	 * @param filterColor Color to apply.
	 * @return The mutated {@code drawable} with the filter applied.
	 */
	public static Drawable applyColorFilter(Drawable drawable, int filterColor) {
		/* Mutate in order to not affect other references. */
		final Drawable mutDrawable = drawable.mutate();
		// SRC_IN keeps the drawable's alpha shape and replaces its colors with filterColor.
		mutDrawable.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
		return mutDrawable;
	}
}
