/*
 * Extends GenericResponse with one extra field, a token string read from the key Token.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class AuthenticateWithSystemResponse extends GenericResponse implements Serializable {

    @SerializedName("Token")
    private String token;

    public String getToken() {
        return token;
    }
}
