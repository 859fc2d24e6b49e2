/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry serves: only the Identity calls the app makes, with their callbacks.
 */
package com.adobe.marketing.mobile;

/** Receives the result of an asynchronous SDK call. */
public interface AdobeCallback<T> {
    void call(T value);
}
