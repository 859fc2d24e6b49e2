package com.belrelia.sdk.auth.api.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule the sign-in's "wrong password" error rests on: the sign-in server's refusal
 * (401 invalid_grant, as stubs/server/AuthModule answers it) reads as invalid credentials, shown
 * under the form rather than routed as an error; a blocked IP (499) is told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class AXSSignInErrorTest {

    @Test
    public void refusedPasswordIsInvalidCredentials() {
        AXSSignInError error = new AXSSignInError();
        error.parse("{\"error\":\"invalid_grant\",\"error_description\":\"Invalid email or password\"}", 401);
        assertTrue(error.getInvalidCredentials());
        assertFalse(error.getIpBlocked());
        assertTrue(error.isUnauthorized());
        assertEquals("Invalid email or password", error.getMessage());
    }

    @Test
    public void anyRefusedSignInIsInvalidCredentials() {
        AXSSignInError error = new AXSSignInError();
        error.parse("{\"error\":\"unauthorized\",\"error_description\":\"Wrong password\"}", 401);
        assertTrue(error.getInvalidCredentials());
    }

    @Test
    public void otherFailuresAreNotInvalidCredentials() {
        AXSSignInError blocked = new AXSSignInError();
        blocked.parse(null, 499);
        assertTrue(blocked.getIpBlocked());
        assertFalse(blocked.getInvalidCredentials());

        AXSSignInError badRequest = new AXSSignInError();
        badRequest.parse("{\"error\":\"invalid_request\",\"error_description\":\"A password is required\"}", 400);
        assertFalse(badRequest.getInvalidCredentials());
    }
}
