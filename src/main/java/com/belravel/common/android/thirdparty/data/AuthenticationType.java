/*
 * Lists the supported login providers and converts each one to and from a string, a WorkflowType
 * and a ticketing SDK provider type. It also holds a table of icon drawables. Most strings match
 * the constant names, but some differ: AMEX is written "AMERICANEXPRESS", FIVE_HUNDRED_FRIENDS is
 * written "FIVEHUNDREDFRIENDS" and NFL_ID is written "NFLID". The two workflow mappings pair up
 * the same 13 types, so a round trip through a workflow keeps those types. Every other type
 * becomes UNKNOWN on the way out and NONE on the way back.
 */
package com.belravel.common.android.thirdparty.data;

import com.belravel.common.android.R;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public enum AuthenticationType {
	TICKETMASTER_ARCHTICS, 
	JANRAIN_REGISTER,
	SEATGEEK, 
	AUTH_INFO_GATE,
	AXS,
	BELRAVEL, 
	FACEBOOK,
	AMEX,
	FIVE_HUNDRED_FRIENDS,
	GOOGLE,
	INSTAGRAM,
	LINKED_IN,
	VERITIX,
	ONESPORT,
	CLEENG,
	INVISION,
	VERITIX2,
	ANONYMOUS,
	JANRAIN,
	SPORTSGROUND,
	MLSEFACEBOOK,
	GIGYA,
	APPLE,
	NONE, 
	NFL_ID,
    OAUTH,
	ENACTOR,
	PING,
	CLEAR,
	SKIDATA; //the auth type for skidata login provider
	
	/**
	 * This static overload is separate from Enum.toString(). Passing a null type throws
	 * NullPointerException when the switch runs.
	 */
	public static String toString(AuthenticationType type) {
		switch (type) {
			case BELRAVEL:
				return "BELRAVEL";
			case FACEBOOK:
				return "FACEBOOK";
			case ONESPORT:
				return "ONESPORT";
			case CLEENG:
				return "CLEENG";
			case FIVE_HUNDRED_FRIENDS:
				return "FIVEHUNDREDFRIENDS";
			case AMEX:
				return "AMERICANEXPRESS";
			case GOOGLE:
				return "GOOGLE";
			case INSTAGRAM:
				return "INSTAGRAM";
			case LINKED_IN:
				return "LINKED_IN";
			case VERITIX:
				return "VERITIX";
			case INVISION:
				return "INVISION";
			case VERITIX2:
				return "VERITIX2";
			case ANONYMOUS:
				return "ANONYMOUS";
			case SPORTSGROUND:
				return "SPORTSGROUND";
			case JANRAIN:
			    return "JANRAIN";
			case JANRAIN_REGISTER:
			    return "JANRAIN_REGISTER";
			case MLSEFACEBOOK:
			    return "MLSEFACEBOOK";
			case GIGYA:
			    return "GIGYA";
			case SEATGEEK:
			    return "SEATGEEK";
			case TICKETMASTER_ARCHTICS:
			    return "TICKETMASTER_ARCHTICS";
			case AXS:
				return "AXS";
			case APPLE:
				return "APPLE";
            case AUTH_INFO_GATE:
                return "AUTH_INFO_GATE";
			case ENACTOR:
				return "ENACTOR";
			case PING:
				return "PING";
			case NFL_ID:
				return "NFLID";
            case OAUTH:
                return "OAUTH";
			case CLEAR:
                return "CLEAR";
			case SKIDATA:
				return "SKIDATA";
			// Every current constant has its own case, so default only catches constants added
			// later without a case, and they come out as "NONE".
			case NONE:
			default:
				return "NONE";
		}
	}
	
	/**
	 * The input is upper-cased with the default locale before comparing, so "amex" gives AMEX.
	 * Null, an empty string and any unknown text all give NONE, which cannot be told apart from a
	 * real "NONE".
	 */
	public static AuthenticationType fromString(String auth) {
		if (auth == null)
			return NONE;
		
		if (auth.toUpperCase().equals("BELRAVEL"))
			return BELRAVEL;
		if (auth.toUpperCase().equals("FACEBOOK"))
			return FACEBOOK;
		if (auth.toUpperCase().equals("ONESPORT"))
			return ONESPORT;
		if (auth.toUpperCase().equals("CLEENG"))
			return CLEENG;
		// Both the short name and the "AMERICANEXPRESS" spelling that toString writes are
		// accepted.
		if (auth.toUpperCase().equals("AMEX") || auth.toUpperCase().equals("AMERICANEXPRESS"))
			return AMEX;
		// Three spellings are accepted, including the one without underscores that toString
		// writes.
		if (auth.toUpperCase().equals("FIVE_HUNDRED_FRIENDS") || auth.toUpperCase().equals("FIVEHUNDREDFRIENDS") || auth.toUpperCase().equals("500_FRIENDS"))
			return FIVE_HUNDRED_FRIENDS;
		if (auth.toUpperCase().equals("GOOGLE"))
			return GOOGLE;
		if (auth.toUpperCase().equals("INSTAGRAM"))
			return INSTAGRAM;
		if (auth.toUpperCase().equals("LINKEDIN"))
			return LINKED_IN;
		if (auth.toUpperCase().equals("VERITIX"))
			return VERITIX;
		if (auth.toUpperCase().equals("INVISION"))
			return INVISION;
		if (auth.toUpperCase().equals("VERITIX2"))
			return VERITIX2;
		if (auth.toUpperCase().equals("ANONYMOUS"))
			return ANONYMOUS;
		if (auth.toUpperCase().equals("JANRAIN"))
			return JANRAIN;
		if (auth.toUpperCase().equals("JANRAIN_REGISTER"))
			return JANRAIN_REGISTER;
		if (auth.toUpperCase().equals("SPORTSGROUND"))
			return SPORTSGROUND;
		if (auth.toUpperCase().equals("MLSEFACEBOOK"))
			return MLSEFACEBOOK;
		if (auth.toUpperCase().equals("GIGYA"))
			return GIGYA;
        if (auth.toUpperCase().equals("SEATGEEK"))
		    return SEATGEEK;
        if (auth.toUpperCase().equals("TICKETMASTER_ARCHTICS"))
            return TICKETMASTER_ARCHTICS;
        if (auth.toUpperCase().equals("AXS"))
			return AXS;
		if (auth.toUpperCase().equals("APPLE"))
            return APPLE;
		if (auth.toUpperCase().equals("AUTH_INFO_GATE"))
            return AUTH_INFO_GATE;
		if (auth.toUpperCase().equals("ENACTOR"))
            return ENACTOR;
		if (auth.toUpperCase().equals("PING"))
			return PING;
		if (auth.toUpperCase().equals("NFLID"))
			return NFL_ID;
        if (auth.toUpperCase().equals("OAUTH"))
            return OAUTH;
		if (auth.toUpperCase().equals("CLEAR"))
            return CLEAR;
		if (auth.toUpperCase().equals("SKIDATA"))
			return SKIDATA;

		
		// No alias matched, so the value is treated like an unrecognised provider.
		return NONE;
	}
	
	/**
	 * Only 13 types have a workflow. For example, APPLE or NONE give UNKNOWN, which
	 * getAuthTypeFromWorkflowType turns back into NONE.
	 */
	public static WorkflowType getWorkflowTypeFromAuthType (AuthenticationType type) {
		switch (type) {
            case TICKETMASTER_ARCHTICS:
                return WorkflowType.TICKETMASTER_PRESENCE;
            case SEATGEEK : return WorkflowType.SEATGEEK;
            case AXS: return WorkflowType.AXS;
			case GOOGLE: return WorkflowType.GOOGLE;
			case FACEBOOK: return WorkflowType.FACEBOOK;
			case BELRAVEL: return WorkflowType.BELRAVEL_LOGIN;
			case JANRAIN: return WorkflowType.JANRAIN_LOGIN;
			case GIGYA: return WorkflowType.GIGYA;
			case INVISION: return WorkflowType.INVISION;
			case ENACTOR: return WorkflowType.ENACTOR_LOGIN;
			case OAUTH: return WorkflowType.OAUTH;
			case CLEAR: return WorkflowType.CLEAR;
			case PING: return WorkflowType.PING_LOGIN;
			default: return WorkflowType.UNKNOWN;
		}
	}

	/**
	 * This is the inverse of getWorkflowTypeFromAuthType for the same 13 pairs. Any other
	 * workflow, UNKNOWN included, gives NONE.
	 */
	public static AuthenticationType getAuthTypeFromWorkflowType (WorkflowType type) {
		switch (type) {
			case TICKETMASTER_PRESENCE: return  TICKETMASTER_ARCHTICS;
			case SEATGEEK: return SEATGEEK;
			case AXS: return AXS;
			case GOOGLE: return GOOGLE;
			case FACEBOOK: return FACEBOOK;
			case BELRAVEL_LOGIN: return BELRAVEL;
			case JANRAIN_LOGIN: return JANRAIN;
			case GIGYA: return GIGYA;
			case INVISION: return INVISION;
			case ENACTOR_LOGIN: return ENACTOR;
			case OAUTH: return OAUTH;
			case CLEAR: return CLEAR;
			case PING_LOGIN: return PING;
			default: return NONE;
		}
	}
	/**
	 * Only the three ticketing providers map. Each of them is a type whose token the token-only
	 * AccountCredentials constructor keeps.
	 */
	public static AuthenticationType getAuthTypeForTicketingProvider (ThirdPartySDKProviderType type) {
		switch (type) {
			case TICKETMASTER: return TICKETMASTER_ARCHTICS;
			case SEATGEEK: return SEATGEEK;
			case AXS: return AXS;
			default: return NONE;
		}
	}

	/**
	 * Only four types have an icon, so get() returns null for the others. The map is public,
	 * static and not final, so every caller shares and can change the same instance.
	 */
	public static HashMap<AuthenticationType, Integer> authenticationIcons = MapsKt.hashMapOf(TuplesKt.to(AuthenticationType.FACEBOOK, com.belravel.common.android.R.drawable.icon_signin_facebook),
			TuplesKt.to(AuthenticationType.TICKETMASTER_ARCHTICS, com.belravel.common.android.R.drawable.icon_ticketmaster),
			TuplesKt.to(AuthenticationType.SEATGEEK, com.belravel.common.android.R.drawable.icon_seatgeek),
			TuplesKt.to(AuthenticationType.NFL_ID, R.drawable.icon_nflid));

}
