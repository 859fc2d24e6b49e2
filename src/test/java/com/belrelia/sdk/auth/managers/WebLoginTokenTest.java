/*
 * Checks two pieces the web sign-in uses, with no server involved: the PKCE code challenge and
 * verifier made by AuthSecurityManager, and reading a token answer through Gson with
 * JwtTokenDeserializer. That deserializer's JwtClaimsParser is built on the same security manager.
 * The second test builds its access token by hand, so the claims go through the real decoding
 * path.
 */
package com.belrelia.sdk.auth.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.belrelia.sdk.auth.api.token.JwtTokenDeserializer;
import com.belrelia.sdk.auth.api.token.jwt.GetJwtTokenResult;
import com.belrelia.sdk.auth.state.AXSLoginType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the web sign-in rests on: the login URL carries the S256 challenge of the verifier
 * kept for the code exchange (RFC 7636), and the token answer reads as the JWT with the legacy
 * token, sign-in method and client id its access token claims.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTokenTest {

    private final AuthSecurityManager security = new AuthSecurityManager();

    @Test
    public void challengeIsTheS256OfTheVerifier() {
        // A fixed verifier with its known challenge. The challenge is the SHA-256 of the verifier,
        // base64url-encoded without padding, so any change to the hashing or encoding breaks this
        // pair.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
                security.createPkceCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
        String verifier = security.createPkceCodeVerifier();
        assertEquals(43, verifier.length());
        // Two calls giving different verifiers shows that the verifier is random, not fixed.
        assertNotEquals(verifier, security.createPkceCodeVerifier());
    }

    @Test
    public void tokenAnswerReadsAsJwtAndClaims() {
        // legacy_dotcom_token holds JSON as a string, which is why escaped quotes sit inside the
        // escaped claim set.
        String payload = "{\"legacy_dotcom_token\":\"{\\\"access_token\\\":\\\"legacy-a\\\",\\\"refresh_token\\\":\\\"legacy-r\\\"}\","
                + "\"user_sign_in_method\":\"AXSIDCreate\",\"axs_client_id\":7}";
        // Only the middle part is a real base64url claim set; the header and signature parts are
        // not valid JWT parts. The answer still reads, so only the claims are decoded.
        String accessToken = "h." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".s";
        Gson gson = new GsonBuilder().registerTypeAdapter(GetJwtTokenResult.class,
                new JwtTokenDeserializer(new JwtClaimsParser(security))).create();

        GetJwtTokenResult result = gson.fromJson("{\"id_token\":\"id\",\"access_token\":\"" + accessToken
                + "\",\"refresh_token\":\"jwt-r\",\"expires_in\":3600}", GetJwtTokenResult.class);

        assertEquals(accessToken, result.getJwt().getAccessToken());
        assertEquals("jwt-r", result.getJwt().getRefreshToken());
        assertEquals("legacy-a", result.getClaims().getLegacyToken().getAccessToken());
        assertEquals("legacy-r", result.getClaims().getLegacyToken().getRefreshToken());
        // The legacy token's lifetime comes from the answer's expires_in of 3600, since the claim
        // set carries none.
        assertEquals(Long.valueOf(3600), result.getClaims().getLegacyToken().getExpiresIn());
        // The sign-in method AXSIDCreate reads as a Register login type.
        assertEquals(AXSLoginType.Register.INSTANCE, result.getClaims().getLoginType());
        assertEquals(7, result.getClaims().getClientId());
    }
}
