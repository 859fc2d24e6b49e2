/*
 * Wraps one System from systems/unauthenticated/{uniqueID}; the single-type import makes System
 * mean the model class, not java.lang.System.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.System;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class UnauthenticatedSystemResponse implements Serializable {

    @SerializedName("System")
    private System system;

    public System getSystem() {
        return system;
    }
}
