/*
 * Supplies the two fragments of the interest screen's tabs: sent interests at position 0 and
 * received requests at position 1. The state adapter creates a fresh fragment whenever a page is
 * needed again after its fragment was released. The number of pages is whatever the activity
 * passes in.
 */
package com.lanridor.marathavivaha.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanridor.marathavivaha.InterestmainActivity;
import com.lanridor.marathavivaha.fragments.RequestInterest_fragment2;
import com.lanridor.marathavivaha.fragments.SentInterest_fragment2;

public class InterestPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the page count reported to the pager. Positions past 1 get null from getItem, so the
     * value must not exceed 2.
     */
    int mNumOfTabs;
    InterestmainActivity context;

    public InterestPagerAdapter(InterestmainActivity context, FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.context=context;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment instance, so any state a tab needs across recreation
        // must come from its own saved state.
        switch (position) {
            case 0:
                SentInterest_fragment2 tab1 = new SentInterest_fragment2();

                return tab1;
            case 1:
                RequestInterest_fragment2 tab2 = new RequestInterest_fragment2();
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
