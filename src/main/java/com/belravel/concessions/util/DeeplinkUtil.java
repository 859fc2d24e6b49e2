/*
 * Maps deep-link URIs under two schemes to intents for the matching screens, and lists base URIs
 * for each supported action. resolveIntent takes the last path segment as the action name and
 * strips the CONCESSIONS_ prefix for the yc scheme. It then looks the name up in ActionType and
 * builds the screen's intent from query parameters, returning null for anything it does not
 * recognise.
 */
package com.belravel.concessions.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.concessions.ui.feedback.FeedbackActivity;
import com.belravel.concessions.ui.menu.MenuActivity;
import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.ui.scanning.ScanItemsActivity;
import com.belravel.concessions.ui.vendors.VendorsActivity;

import java.util.ArrayList;
import java.util.List;

public class DeeplinkUtil {
	public static Intent resolveIntent(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}

		// Schemes are matched by prefix; ynzconcessions does not start with yc, so the prefix
		// removal below applies only to the yc family.
		if (!uri.getScheme().startsWith("yc") && !uri.getScheme().startsWith("ynzconcessions")) {
			return null;
		}

		// The action is the text after the last slash: a path /feature/CONCESSIONS_MENU gives
		// CONCESSIONS_MENU, which becomes MENU below.
		String actionExtracted = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
		// yc:// links carry a CONCESSIONS_ prefix on the action, e.g. yc://feature/CONCESSIONS_VENDORS
		String action;
		if (uri.getScheme().startsWith("yc") && actionExtracted.startsWith("CONCESSIONS_")) {
			action = actionExtracted.replaceFirst("CONCESSIONS_", "");
		} else {
			action = actionExtracted;
		}

		try {
			// valueOf is exact and case-sensitive; an unknown name throws and ends in the null
			// return below.
			ActionType type = ActionType.valueOf(action);

			Intent intent = null;

			if (type == ActionType.VENDORS) {
				intent = VendorsActivity.buildIntent(context, uri.getBooleanQueryParameter("scanItems", false));
			} else if (type == ActionType.MENU) {
				intent = MenuActivity.buildIntent(context, uri.getQueryParameter("vendorUuid"));
			} else if (type == ActionType.ORDER_DETAIL) {
				intent = PastOrdersActivity.buildIntent(context);
			} else if (type == ActionType.ORDER_FEEDBACK) {
				intent = FeedbackActivity.buildIntent(context, uri.getQueryParameter("orderUuid"));
			} else if (type == ActionType.SCAN_ITEMS) {
				intent = ScanItemsActivity.buildIntent(context, uri.getQueryParameter("vendorUuid"));
			}

			if (intent == null) {
				return null;
			}

			// Both parameters must be present for either of them to be copied onto the intent.
			if (uri.getQueryParameter("apiKey") != null && uri.getQueryParameter("venueId") != null) {
				intent.putExtra("api-key", uri.getQueryParameter("apiKey"));
				intent.putExtra("venue-id", uri.getQueryParameter("venueId"));
			}

			return intent;
		} catch (IllegalArgumentException e) {
		    return null;
        }
    }

	public static Uri[] getBaseUris() {
		List<Uri> uris = new ArrayList<>();
		// Yields ten URIs: the five actions with the prefix under yc, then the same five without
		// it under ynzconcessions.
		for (ActionType type : ActionType.values()) {
			uris.add(
				new Uri.Builder()
					.scheme("yc")
					.appendPath("feature")
					.appendPath("CONCESSIONS_" + type.name())
					.build());
		}
		for (ActionType type : ActionType.values()) {
			uris.add(
				new Uri.Builder()
					.scheme("ynzconcessions")
					.appendPath("feature")
					.appendPath(type.name())
					.build());
		}

		return uris.toArray(new Uri[uris.size()]);
	}

	/**
	 * Constant names must match the action segment exactly.
	 */
	private enum ActionType {
		VENDORS,
		MENU,
		ORDER_DETAIL,
		ORDER_FEEDBACK,
		SCAN_ITEMS;
	}
}
