package com.belravel.common.android.interfaces;

import com.belravel.common.android.data.Message;

import java.util.List;

/** Told when a third-party integration's inbox messages change. */
public interface YCThirdPartyNotificationListener {
    void onThirdPartyMessagesUpdated(List<? extends Message> messages);
}
