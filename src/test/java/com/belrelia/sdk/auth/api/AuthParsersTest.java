/*
 * Feeds fixed JSON text to the legacy token parser and the accounts parser and compares the parsed
 * models field by field. Both parsers take an InputStream and a Kotlin class, which these Java
 * tests obtain through JvmClassMappingKt.
 */
package com.belrelia.sdk.auth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrelia.sdk.auth.api.accounts.AccountsApiParser;
import com.belrelia.sdk.auth.api.token.legacy.LegacyTokenApiParser;
import com.belrelia.sdk.auth.models.AXSCustomerInfo;
import com.belrelia.sdk.shared.models.AXSAccessToken;
import com.belrelia.sdk.shared.models.AXSTime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy token and accounts parsers read the services' snake-case and mixed-type fields. */
@RunWith(RobolectricTestRunner.class)
public class AuthParsersTest {

    /**
     * Wraps the text as UTF-8 bytes, the stream form the parsers read.
     */
    private static InputStream json(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void legacyTokenReadsOauthFields() {
        AXSAccessToken token = new LegacyTokenApiParser().parseJson(
                json("{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600}"),
                JvmClassMappingKt.getKotlinClass(AXSAccessToken.class));
        assertEquals(new AXSAccessToken("a1", "r1", 3600L), token);

        AXSAccessToken bare = new LegacyTokenApiParser().parseJson(
                json("{\"access_token\":\"a2\"}"), JvmClassMappingKt.getKotlinClass(AXSAccessToken.class));
        // With only access_token present, the refresh token falls back to an empty string and the
        // lifetime to null.
        assertEquals("", bare.getRefreshToken());
        assertNull(bare.getExpiresIn());
    }

    @Test
    public void customerReadsTextOrSecondsAndDefaultsToDistantPast() {
        AccountsApiParser parser = new AccountsApiParser();
        AXSCustomerInfo text = parser.parseJson(
                json("{\"contextId\":7,\"transferDisabledUntil\":\"2024-01-02T03:04:05\"}"),
                JvmClassMappingKt.getKotlinClass(AXSCustomerInfo.class));
        // A numeric contextId of 7 comes back as the string "7"; the second case sends "9" already
        // as a string.
        assertEquals("7", text.getContextId());
        // 1704164645 is the text's time read as UTC seconds; only getDate of each side is
        // compared.
        assertEquals(new AXSTime(1704164645L, true).getDate(), text.getTransferDisabledUntil().getDate());

        AXSCustomerInfo none = parser.parseJson(json("{\"contextId\":\"9\"}"),
                JvmClassMappingKt.getKotlinClass(AXSCustomerInfo.class));
        // Without transferDisabledUntil the field holds the distant-past value, not null.
        assertEquals(AXSTime.Companion.getDistantPast(), none.getTransferDisabledUntil());
    }
}
