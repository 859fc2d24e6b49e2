/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): the callback
 * that is also told when a call fails.
 */
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
