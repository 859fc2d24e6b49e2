package com.belravel.common.android.util;

import androidx.fragment.app.Fragment;

/**
 * A screen that shows a link's feature as a fragment in place, instead of opening a new screen.
 */
public interface AbstractYcUrlFragmentResolver {
    void handleFragment(Fragment fragment);
}
