package com.belravel.common.android.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;

/**
 * The base of the app's fragments: its analytics names are those of the screen hosting it unless
 * it names its own.
 */
public class YinzSupportFragment extends Fragment {
    /** Posts the fragment's delayed work on the main thread; cleared by the fragment when it goes. */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public String getAnalyticsMajorString() {
        return getActivity() instanceof YinzActivity ? ((YinzActivity) getActivity()).getAnalyticsMajorString() : "";
    }

    public String getAnalyticsMinorString() {
        return getActivity() instanceof YinzActivity ? ((YinzActivity) getActivity()).getAnalyticsMinorString() : "";
    }
}
