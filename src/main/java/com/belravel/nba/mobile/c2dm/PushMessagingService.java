package com.belravel.nba.mobile.c2dm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the device's messaging tokens and its pushes from Firebase and hands both to
 * BetterC2DMManager.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        BetterC2DMManager.onNewToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        BetterC2DMManager.handlePush(message.toIntent());
    }
}
