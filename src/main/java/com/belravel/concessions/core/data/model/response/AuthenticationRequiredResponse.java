/*
 * Describes a response saying authentication is needed: the required type as a string, plus
 * parameters grouped by type. Only the SYSTEM_AUTHENTICATION group is mapped, and it carries a
 * system identifier.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class AuthenticationRequiredResponse implements Serializable {

    @SerializedName("RequiredAuthenticationType")
    private String requiredAuthenticationType;

    @SerializedName("Parameters")
    private Parameters parameters;

    public String getRequiredAuthenticationType() {
        return requiredAuthenticationType;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public static class Parameters implements Serializable {

        /**
         * Unlike the other keys, this JSON key is an upper-case type name; the field is null when
         * the parameters hold no such entry.
         */
        @SerializedName("SYSTEM_AUTHENTICATION")
        private SystemAuthenticationParameters systemAuthenticationParameters;

        public SystemAuthenticationParameters getSystemAuthenticationParameters() {
            return systemAuthenticationParameters;
        }

        /**
         * Holds only the system identifier; getSystemIdentifier returns null when SystemIdentifier
         * is absent.
         */
        public static class SystemAuthenticationParameters implements Serializable {

            @SerializedName("SystemIdentifier")
            private String systemIdentifier;

            public String getSystemIdentifier() {
                return systemIdentifier;
            }
        }
    }
}
