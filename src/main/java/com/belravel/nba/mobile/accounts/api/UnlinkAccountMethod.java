/*
 * Unlinks a linked account of the given AuthenticationType. At construction it builds a small XML
 * tree whose element names come from string resources, and it POSTs that tree to an unlink path
 * also read from resources under the auth base URL. A successful reply yields null, so callers
 * receive no resource object.
 */
package com.belravel.nba.mobile.accounts.api;

import android.content.res.Resources;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.rockets.R;

public class UnlinkAccountMethod extends AbstractSSORestMethod<SSOResource>
{
	private String mBody;
	
	public UnlinkAccountMethod(AuthenticationType type)
	{
		mRequestType = AccountRequestType.UNLINK_ACCOUNT;
		// The body is built at construction, which needs the BaseApplication instance and its
		// resources to be available.
		mBody = getUnlinkAccountRequestXml(type);
	}

	@Override
	protected Request buildRequest() 
	{
    	/* set up default query parameters */    
		Resources res = BaseApplication.getInstance().getResources();
    	// The path comes from a string resource and is added to the auth base URL; then the
    	// default query parameters are appended.
    	String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + res.getString(R.string.SSO_UNLINK), ConnectionFactory.DEFAULT_PARAMETERS);
    	return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected SSOResource handleSuccessfulResponse(SSOResponse response) 
	{
		DLog.v("SSO|RestMethod", "Successful response for /unlink");
		// Success is signalled only by reaching this method; the result is always null.
		return null;
	}
	
	private String getUnlinkAccountRequestXml(AuthenticationType type)
	{
		Resources r = BaseApplication.getInstance().getResources();
		// The root and child element names come from string resources. The type node's text is the
		// type's toString value.
		Node node = new Node(r.getString(R.string.unlink_request_node));
		Node typeNode = new Node(r.getString(R.string.type_node));
		typeNode.text = type.toString();
		node.addChild(typeNode);
		// A subtype child is added only when the type's string equals the JANRAIN value. Its text
		// is a provider name read from a string resource.
		if (typeNode.text.equals(AuthenticationType.JANRAIN.toString()))
		{
			Node subType = new Node(r.getString(R.string.subtype_node));
			subType.text = r.getString(R.string.social_provider_facebook);
			DLog.v("YCAuth|SSO", "Attempting unlink account of type: " + subType.text);
			node.addChild(subType);
		}
		
		String xml = node.toNetworkString();
		DLog.v("YCAuth|SSO", "Auth xml: " + xml);
		// The declaration is added after the log line, so the logged XML does not include it, but
		// the sent body does.
		xml = "<?xml version=\"1.0\"?>" + xml;
		return xml;
	}

}
