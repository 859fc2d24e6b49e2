/*
 * Pairs an SSOResponse with a resource of type T, set together in the constructor and only read
 * afterwards through the two getters.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.accounts.api.base.SSOResponse;

public class SSORestMethodResult<T extends SSOResource> {

	private SSOResponse response;
	private T resource;

    public SSORestMethodResult(SSOResponse response, T resource) {
    	this.response = response;
    	this.resource = resource;
    }

    public T getResource() {
        return resource;
    }

    public SSOResponse getSSOResponse() {
        return response;
    }
}
