/*
 * Declares system, email and text-message share actions for implementers.
 */
package com.belravel.common.android.social.twitter;

public interface Shareable {

	public void systemShare();
	
	public void shareInEmail();
	
	public void shareInTextMessage();
}
