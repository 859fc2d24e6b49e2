/*
 * Registers a new account through the same register endpoint and the same reply handling as the
 * other register methods. It differs in its credentials block, which holds a username, the
 * password, the email and an app id supplied by the caller. Its Profile has six fixed Entry
 * elements written through RegisterUserMethod.addProfileField. The body is serialized once in the
 * constructor and reused by every buildRequest call.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterSportsgroundUserMethod extends AbstractSSORestMethod<AuthTicketInfo>
{
	private static final String PATH_REGISTER = "/register";

	/**
	 * Caller-supplied app id. The constructor assigns it before building the body, because the
	 * AppId element reads this field; in the other order it would be null.
	 */
	private String mAppId;
	private String mBody;

	public RegisterSportsgroundUserMethod(String appId, RegistrationData registrationData)
	{
		mRequestType = AccountRequestType.REGISTER;
		mAppId = appId;
		mBody = getRegistrationRequestXml(registrationData);
	}

	/**
	 * The username comes from the raw "user_name" key rather than a typed getter. On IOException
	 * the error is logged and an empty string is returned.
	 */
	private String getRegistrationRequestXml (RegistrationData data)
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startTag("", "RegisterRequest");
			serializer.startTag("", "Credentials");
				serializer.startTag("", "Sportsground")
					.startTag("", "Username").text(data.get("user_name")).endTag("", "Username")
					.startTag("", "Password").text(data.getPassword()).endTag("", "Password")
					.startTag("", "Email").text(data.getEmail()).endTag("", "Email")
					.startTag("", "AppId").text(mAppId).endTag("", "AppId")
				.endTag("", "Sportsground");
			serializer.endTag("", "Credentials");
			serializer.startTag("", "CreateNewAccount").text("true").endTag("", "CreateNewAccount");

			// Unlike the other register builders, each of the six entries is written without a
			// presence check. An unset field is passed to the serializer as whatever its getter
			// returns. Country goes under the "country" key rather than "address_country".
			serializer.startTag("", "Profile");
			RegisterUserMethod.addProfileField("email", data.getEmail(), serializer);
			RegisterUserMethod.addProfileField("first_name", data.getFirst(), serializer);
			RegisterUserMethod.addProfileField("last_name", data.getLast(), serializer);
			RegisterUserMethod.addProfileField("birth_date", data.getDob(), serializer);
			RegisterUserMethod.addProfileField("sportsground_message_consent", data.get("sportsground_message_consent"), serializer);
			RegisterUserMethod.addProfileField("country", data.getCountryCode(), serializer);
			serializer.endTag("", "Profile");

			serializer.endTag("", "RegisterRequest");
			serializer.endDocument();
			return writer.toString();
		}
		catch (IOException e)
		{
			Log.e("SSO", "Error serializing registration XML", e);
		}
		return "";
	}

	/**
	 * Same endpoint as the other register methods: the register path on the auth base URL, with
	 * the default query parameters in the URL and a null parameter map.
	 */
	@Override
	protected Request buildRequest() 
	{
    	/* set up default query parameters */        	
    	String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
    	return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null, mBody);
	}

	/**
	 * Builds the AuthTicketInfo from the Ticket and ValidSpan children, the same way as the other
	 * register methods.
	 */
	@Override
	protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response)
	{
		DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);
		Node node = response.getResponseNode();
        String ticket = node.getTextForChild("Ticket");
        String time = node.getTextForChild("ValidSpan");
       
        return new AuthTicketInfo(ticket, time, true, true, true);
	}

}
