/*
 * Writes a session into one CacheManager, then builds new managers over the same application
 * storage to model a restart and checks what they read back. The encrypted token is also read raw
 * from the auth preferences. After sign-out, a further manager confirms the values are gone from
 * storage, not just from memory.
 */
package com.belrelia.sdk.auth.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belrelia.sdk.analytics.StubErrorTracker;
import com.belrelia.sdk.auth.models.AXSJwtToken;
import com.belrelia.sdk.cache.CacheStorageProvider;
import com.belrelia.sdk.cache.EncryptionManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules sign-in and sign-out rest on: the session (token, OTP cookie, token time) survives a
 * restart, the token is stored encrypted, and signing out forgets all of it.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * Each call creates new storage, encryption and Gson objects, so a new manager can only read
     * what was persisted.
     */
    private CacheManager newCache(Context context) {
        return new CacheManager(new CacheStorageProvider(context),
                new EncryptionManager(context, new StubErrorTracker()), new Gson());
    }

    @Test
    public void sessionSurvivesRestartAndSignOutClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = newCache(context);
        cache.getJwt().setData(new AXSJwtToken("id-token", "access-token", "refresh-token"));
        cache.setAuthOtpCookie("ost-cookie");
        cache.setTokenUpdateTime(1234L);

        CacheManager restarted = newCache(context);
        assertEquals("access-token", restarted.getJwt().getData().getValue().getAccessToken());
        assertEquals("ost-cookie", restarted.getAuthOtpCookie());
        assertEquals(1234L, restarted.getTokenUpdateTime());
        // Reads the raw jwt entry from the auth preferences; it must not contain the access token
        // as plain text.
        String stored = new CacheStorageProvider(context).preferences("auth").getString("jwt", "");
        assertFalse(stored.contains("access-token"));

        restarted.onSignedOut();
        CacheManager afterSignOut = newCache(context);
        assertNull(afterSignOut.getJwt().getData().getValue());
        assertNull(afterSignOut.getAuthOtpCookie());
        // A cleared token time reads back as 0.
        assertEquals(0L, afterSignOut.getTokenUpdateTime());
    }
}
