/*
 * Exposes, as LiveData, whether the AXS SDK's auth object reports an authorized user; the check is
 * made on the first request and the same LiveData is then kept for the ViewModel's lifetime.
 */
package com.belravel.integrations.flashseats.sso;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrelia.sdk.AXSSdk;
import com.belrelia.sdk.auth.AXSAuthKt;
import com.belravel.common.android.util.DLog;

public class AXSLauncherViewModel extends ViewModel {

    private String TAG = AXSLauncherViewModel.class.getSimpleName();

    private MutableLiveData<Boolean> authorized;

    public LiveData<Boolean> isUserAuthorized() {
        DLog.v(TAG, "Check authorized value");
        // Later calls return the cached LiveData without checking again, so an auth change after
        // the first call is not reflected here.
        if(authorized == null){
            authorized = new MutableLiveData<>();
            // setValue makes the value visible at once and must run on the main thread; postValue
            // then queues the same check again for delivery on the main thread.
            authorized.setValue(AXSAuthKt.getAuth(AXSSdk.INSTANCE).isAuthorized());
            authorized.postValue(AXSAuthKt.getAuth(AXSSdk.INSTANCE).isAuthorized());
        }
        return authorized;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(TAG, "on cleared called");
    }
}
