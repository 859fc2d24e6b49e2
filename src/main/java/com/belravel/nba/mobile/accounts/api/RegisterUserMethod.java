/*
 * Registers a new account using an identity (the email) and a passphrase, and provides the static
 * Entry-writing helpers that the other register builders share. Building the body uses up the
 * RegistrationData: the password and each recognised profile key are removed from the map as they
 * are written. The final addCustomProfileData pass therefore writes only the keys that are left.
 * Calling addProfileData before addCustomProfileData is what stops known fields from being sent
 * twice.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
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

public class RegisterUserMethod extends AbstractSSORestMethod<AuthTicketInfo>
{
	private static final String PATH_REGISTER = "/register";

	private AuthenticationType mAuthType;
	private String mBody;
	
	public RegisterUserMethod(AuthenticationType type, RegistrationData registrationData)
	{
		mRequestType = AccountRequestType.REGISTER;
		mAuthType = type;
		// Building the body removes keys from registrationData, so the caller's map is left
		// without its password and known profile keys.
		mBody = getEmailRegistrationRequestXml(registrationData);
	}

	@Override
	protected Request buildRequest() 
	{
    	/* set up default query parameters */        	
    	String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
    	return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) 
	{
		DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);
		Node node = response.getResponseNode();
        String ticket = node.getTextForChild("Ticket");
        String time = node.getTextForChild("ValidSpan");
       
        return new AuthTicketInfo(ticket, time, true, true, true);
	}

	/**
	 * Serializes the whole request into a StringWriter. On IOException it logs the error and
	 * returns an empty string.
	 */
	private String getEmailRegistrationRequestXml (RegistrationData data)
	{
		DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: " + data.getEmail());
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startTag("", "RegisterRequest");
			serializer.startTag("", "Credentials");
			serializer.startTag("", "Identity");
			serializer.text(data.getEmail());
			serializer.endTag("", "Identity");
			serializer.startTag("", "Passphrase");
			serializer.text(data.getPassword());
			// The password is taken out of the map right after its text is written, so the
			// custom-field pass cannot send it again as a profile Entry.
			data.remove("Password");
			serializer.endTag("", "Passphrase");
			serializer.endTag("", "Credentials");
			serializer.startTag("", "CreateNewAccount");
			serializer.text("true");
			serializer.endTag("", "CreateNewAccount");
			serializer.startTag("", "Profile");
			// The fixed fields must be written first, because writing them removes their keys;
			// otherwise the custom pass would repeat them under their raw map names.
			addProfileData(serializer, data);
			/* add user-defined key/value pairs */
			addCustomProfileData(serializer, data);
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
	 * Each known key is tested with containsKey, so a key that is present but maps to null still
	 * produces an Entry. Each written key is then removed from the map. Raw keys are renamed, for
	 * example "ZIP" becomes address_postal and "State 2" becomes address_subdivision_2. Being
	 * public and static, it changes whatever RegistrationData is passed in.
	 */
	public static void addProfileData(XmlSerializer serializer, RegistrationData data) throws IOException
	{
		if (data.containsKey("EmailAddress"))
		{
			addProfileField("email", data.getEmail(), serializer);
			data.remove("EmailAddress");
		}
		if (data.containsKey("PhoneNumber"))
		{
			addProfileField("phone", data.getPhoneNo(), serializer);
			data.remove("PhoneNumber");
		}
		if (data.containsKey("FirstName"))
		{
			addProfileField("first_name", data.getFirst(), serializer);
			data.remove("FirstName");
		}
		if (data.containsKey("LastName"))
		{
			addProfileField("last_name", data.getLast(), serializer);
			data.remove("LastName");
		}
		if (data.containsKey("DOB"))
		{
			addProfileField("birth_date", data.getDob(), serializer);
			data.remove("DOB");
        }
		if (data.containsKey("Gender"))
		{
			addProfileField("gender", data.getGender(), serializer);
			data.remove("Gender");
		}
		if (data.containsKey("Address1"))
		{
			addProfileField("address_street_1", data.getAddress1(), serializer);
			data.remove("Address1");
		}
		if (data.containsKey("Address2"))
		{
			addProfileField("address_street_2", data.getAddress2(), serializer);
			data.remove("Address2");
		}
		if (data.containsKey("City"))
		{
			addProfileField("address_city", data.getCity(), serializer);
			data.remove("City");
		}
		if (data.containsKey("State"))
		{
			addProfileField("address_subdivision_1", data.getState(), serializer);
			data.remove("State");
		}
		if (data.containsKey("State 2"))
		{
			addProfileField("address_subdivision_2", data.getAddressSubdivison2(), serializer);
			data.remove("State 2");
		}
		if (data.containsKey("ZIP"))
		{
			addProfileField("address_postal", data.getPostalCode(), serializer);
			data.remove("ZIP");
		}
		if (data.containsKey("CountryCode"))
		{
			addProfileField("address_country", data.getCountryCode(), serializer);
			data.remove("CountryCode");
		}
		if (data.containsKey("EmailOptOut"))
		{
			addProfileField("email_optout", data.getEmailOptOut(), serializer);
			data.remove("EmailOptOut");
		}
	}

	/**
	 * Add any user-customized fields of data to the profile
	 */
	public static void addCustomProfileData(XmlSerializer serializer, RegistrationData data) throws IOException
	{
		// Writes each remaining key unchanged as the profile key with its mapped value. For
		// example, a leftover "team" mapped to "x" becomes an Entry with Key team and Value x. If
		// this runs without addProfileData first, raw keys such as "EmailAddress" are also
		// written.
		for (String field : data.keySet())
		{
			addProfileField(field, data.get(field), serializer);
		}
	}
	
	/**
	 * Writes a single Entry containing Key and Value children. Both this class and the other
	 * register builders use it to add every profile field.
	 */
	public static void addProfileField(String key, String value, XmlSerializer serializer) throws IOException
	{
		serializer.startTag("", "Entry")
		.startTag("", "Key")
		.text(key)
		.endTag("", "Key")
		.startTag("", "Value")
		.text(value)
		.endTag("", "Value")
		.endTag("", "Entry");
	}

}
