/*
 * Holds one user's login data in one of three shapes, chosen by the constructor: ID and password,
 * a single token, or provider plus token and secret. Fields a shape does not use are set to null.
 * The type is exposed through SSOCredentials, and the object can be serialized.
 */
package com.belravel.common.android.thirdparty.data;

import java.io.Serializable;

/**
 * 
 * Encapsulates credentials (ID, password, secret, OAuth token, etc.) needed to verify/authenticate a user.
 *
 */
public class AccountCredentials implements Serializable, SSOCredentials {

	/**
	 * Fixing the UID means edits to the class do not change it, so the serialized form stays
	 * matched to this value.
	 */
	private static final long serialVersionUID = 4330129630224954389L;
	
	public final String accountId;
	public final String accountPass;
	public final String token;
	public final String secret;
	public final String provider;
	/**
	 * This is the only field that is not final, so it can be reassigned after construction, and
	 * getAuthenticationType returns the current value.
	 */
	public AuthenticationType accountType;
	
	/*
	 * Normal ID/Password authentication
	 */
	public AccountCredentials (
				AuthenticationType accountType,
				String accountId, String accountPass
			){
		this.accountType = accountType;
		this.accountId = accountId;
		this.accountPass = accountPass;
		this.token = null;
		this.secret = null;
		this.provider = null;
	}

	/*
	 * Token only; the token is kept only for the token-based types
	 */
	public AccountCredentials(AuthenticationType type, String token) {
		super();
		this.accountType = type;
		// The token is kept for only five types. For example, GOOGLE with "abc" stores null, so
		// all four string fields end up null.
		if (type == AuthenticationType.FACEBOOK ||
				type == AuthenticationType.JANRAIN||
				type == AuthenticationType.TICKETMASTER_ARCHTICS ||
				type == AuthenticationType.SEATGEEK ||
				type == AuthenticationType.AXS)
			this.token = token;
		else
			this.token = null;
		this.secret = null;
		this.accountId = null;
		this.accountPass = null;
		this.provider = null;
	}

	/*
	 * Third-party provider token/secret authentication
	 */
	public AccountCredentials ( AuthenticationType credentialType, String provider, String token, String secret ){
		
		// The provider is stored as given and is not checked against credentialType.
		this.accountType = credentialType;
		this.token = token;
		this.secret = secret;
		this.provider = provider;
		
		this.accountId = null;
		this.accountPass = null;
	}

	@Override
	public AuthenticationType getAuthenticationType() {
		return accountType;
	}
}
