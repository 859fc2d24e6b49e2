/*
 * Registers a new account by building an XML body once, in the constructor, from a
 * RegistrationData, and POSTing it to the register path. The body holds a credentials block with
 * the email, the password and the configured app id, then a CreateNewAccount flag of true, then a
 * Profile of Key/Value Entry elements. The POST goes to the auth base URL, with the default query
 * parameters and headers. A successful reply is read as a Ticket and ValidSpan pair and wrapped in
 * an AuthTicketInfo. Because the body is a fixed string, changes made to the RegistrationData
 * after construction never reach the request.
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
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterJanrainUserMethod extends AbstractSSORestMethod<AuthTicketInfo>
{
	private static final String PATH_REGISTER = "/register";

	/**
	 * Serialized request body, set once by the constructor; it is an empty string when
	 * serialization threw an IOException.
	 */
	private String mBody;

	public RegisterJanrainUserMethod(RegistrationData registrationData)
	{
		mRequestType = AccountRequestType.REGISTER;
		// The body is built here rather than in buildRequest, so each later buildRequest call
		// reuses the same string.
		mBody = getRequestXml(registrationData);
	}

	/**
	 * Writes the whole document into an in-memory StringWriter. Element order is fixed:
	 * credentials, then the create flag, then the profile. On IOException it logs the error and
	 * returns an empty string instead of throwing.
	 */
	private String getRequestXml (RegistrationData data)
	{
		DLog.v("YCAuth", "Attempting YC register/refresh with Janrain email: " + data.getEmail());
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try
		{
			serializer.setOutput(writer);
			serializer.startTag("", "RegisterRequest")
				.startTag("", "Credentials").startTag("","Janrain")
						.startTag("", "Email").text(data.getEmail()).endTag("", "Email")
						.startTag("", "Password").text(data.getPassword()).endTag("", "Password")
						.startTag("", "AppId").text(Config.APP_ID).endTag("", "AppId")
					.endTag("", "Janrain")
				.endTag("", "Credentials")
				.startTag("", "CreateNewAccount").text("true").endTag("", "CreateNewAccount");

			// Profile is always opened and closed, so it is present but empty when addProfileData
			// writes no entries.
			serializer.startTag("", "Profile");
			addProfileData(serializer, data);
			serializer.endTag("","Profile");

			serializer.endTag("","RegisterRequest");
			// endDocument completes the output, so the writer holds the finished document before
			// toString reads it.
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
	 * A field is written only when its key maps to a non-null value. The presence test uses the
	 * raw key, but the text written comes from the matching typed getter. Entries always come out
	 * in the order email, phone, first_name, name, last_name, birth_date, gender.
	 */
	private void addProfileData(XmlSerializer serializer, RegistrationData data) throws IOException
	{
		if (data.get("EmailAddress") != null)
		{
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("email").endTag("", "Key")
					.startTag("", "Value").text(data.getEmail()).endTag("", "Value")
					.endTag("", "Entry");
		}

		if (data.get("PhoneNumber") != null)
		{
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("phone").endTag("", "Key")
					.startTag("", "Value").text(data.getPhoneNo()).endTag("", "Value")
					.endTag("", "Entry");
		}

		if (data.get("FirstName") != null)
		{
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("first_name").endTag("", "Key")
					.startTag("", "Value").text(data.getFirst()).endTag("", "Value")
					.endTag("", "Entry");

			// The combined name joins first and last with one space. With FirstName "Ann" and no
			// LastName, the value is "Ann " with a trailing space. A LastName alone produces no
			// name entry, because this branch only runs when FirstName is set.
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("name").endTag("", "Key")
					.startTag("", "Value").text(data.get("FirstName") + " " + (data.get("LastName") != null ? data.get("LastName") : "")).endTag("", "Value")
					.endTag("", "Entry");
		}

		if (data.get("LastName") != null)
		{
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("last_name").endTag("", "Key")
					.startTag("", "Value").text(data.getLast()).endTag("", "Value")
					.endTag("", "Entry");
		}

		if (data.get("DOB") != null)
		{
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("birth_date").endTag("", "Key")
					.startTag("", "Value").text(data.getDob()).endTag("", "Value")
					.endTag("", "Entry");
        }

		if (data.get("Gender") != null)
		{
			serializer.startTag("", "Entry")
					.startTag("", "Key").text("gender").endTag("", "Key")
					.startTag("", "Value").text(data.getGender()).endTag("", "Value")
					.endTag("", "Entry");
		}
	}

	/**
	 * The default query parameters are appended directly to the URL, so the parameter map passed
	 * to Request is null.
	 */
	@Override
	protected Request buildRequest() 
	{
    	/* set up default query parameters */        	
    	String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
    	return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null, mBody);
	}

	/**
	 * Takes the Ticket and ValidSpan child text from the response node and passes them, with three
	 * true flags, into the AuthTicketInfo.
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
