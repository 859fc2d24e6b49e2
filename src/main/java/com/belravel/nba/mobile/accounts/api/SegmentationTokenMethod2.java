/*
 * Fetches a segmentation token with a GET to the token path, this time on the segmentation base
 * URL. The headers are its own, not the inherited defaults. A segmentation ticket given at
 * construction is sent in the X-Belravel-Ticket header. Every instance sets the inherited
 * bypassCache flag to true. The query map holds the app id plus the default parameters, and the
 * reply node is wrapped in a SegmentationToken.
 */
package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;

public class SegmentationTokenMethod2 extends AbstractSSORestMethod<SegmentationToken>
{
	private static final String PATH_SEGMENTATION_TOKEN = "/segmentation/token";
	
	/**
	 * Ticket to send in the request header; it may be null or empty.
	 */
	private String segmentationTicket;
	
	public SegmentationTokenMethod2(String ticket)
	{
		segmentationTicket = ticket;
		bypassCache = true;
	}
	
	@Override
	protected Request buildRequest() 
	{
    	/* set up default query parameters */        	
    	String endpoint = BelravelAccountManager.SEGMENTATION_BASE_URL + PATH_SEGMENTATION_TOKEN;

		// The headers are built fresh on each call, so nothing from getDefaultHeaders is included.
		HashMap<String, String> defaultHeaders = new HashMap<>();
		defaultHeaders.put("Content-Type", "application/json");
		defaultHeaders.put("Accept", "application/xml");
		defaultHeaders.put("Connection", "close");

		// When the ticket is null or empty, the X-Belravel-Ticket header is left out and the GET is
		// sent without it.
		if (!TextUtils.isEmpty(segmentationTicket)) {
			defaultHeaders.put("X-Belravel-Ticket", segmentationTicket);
		}

		// The app id is put before the defaults, so a default keyed "application" would replace
		// it.
		HashMap<String, String> parameters = new HashMap<String, String>(1);
		parameters.put("application", Config.APP_ID);
		parameters.putAll(ConnectionFactory.DEFAULT_PARAMETERS);

    	return new Request(ConnectionFactory.RequestMethod.GET, endpoint, defaultHeaders, parameters, null);
	}

	@Override
	protected SegmentationToken handleSuccessfulResponse(SSOResponse response) 
	{
        return new SegmentationToken(response.getResponseNode());
	}



}
