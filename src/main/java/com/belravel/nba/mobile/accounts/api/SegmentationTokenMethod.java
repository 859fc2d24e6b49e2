/*
 * Fetches a segmentation token with a bodiless GET to the token path on the auth base URL, using
 * the inherited default headers. The query map holds the app id plus the default parameters. The
 * reply node is wrapped in a SegmentationToken.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;

public class SegmentationTokenMethod extends AbstractSSORestMethod<SegmentationToken>
{
	private static final String PATH_SEGMENTATION_TOKEN = "/segmentation/token";
	
	@Override
	protected Request buildRequest() 
	{
    	/* set up default query parameters */        	
    	String endpoint = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_SEGMENTATION_TOKEN;

		// The capacity of 1 is only an initial size hint; the map grows when putAll adds the
		// defaults. A default keyed "application" would replace the app id put first.
		HashMap<String, String> parameters = new HashMap<String, String>(1);
		parameters.put("application", Config.APP_ID);
		parameters.putAll(ConnectionFactory.DEFAULT_PARAMETERS);

    	// Query parameters go in as a map here, not appended to the endpoint as the register
    	// methods do.
    	return new Request(ConnectionFactory.RequestMethod.GET, endpoint, getDefaultHeaders(), parameters, null);
	}

	@Override
	protected SegmentationToken handleSuccessfulResponse(SSOResponse response) 
	{
        return new SegmentationToken(response.getResponseNode());
	}



}
