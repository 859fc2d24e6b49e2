/*
 * Exposes a credential's AuthenticationType without depending on its concrete class.
 */
package com.belravel.common.android.thirdparty.data;

public interface SSOCredentials {
    AuthenticationType getAuthenticationType();
}
