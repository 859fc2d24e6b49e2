/*
 * Supplies one RadioFragment per stream in the list, in list order, so pager positions match list
 * indexes.
 */
package com.belravel.nba.mobile.radio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belravel.common.android.radio.Stream;

import java.util.List;

public class RadioStationAdapter  extends FragmentPagerAdapter {

    private List<?> streams;

    public RadioStationAdapter(FragmentManager fm, List<?> streams) {
        super(fm);
        this.streams = streams;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each position, with the item cast to Stream.
        return RadioFragment.newInstance(((Stream) streams.get(position)));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return streams == null ? 0 :streams.size();
    }
}
