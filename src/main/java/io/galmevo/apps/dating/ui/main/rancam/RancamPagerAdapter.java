/*
 * Supplies the two pages of RancamActivity's pager: position 0 is a RancamFragment and any other
 * position a MatchingFragment. Each fragment is cached through a WeakReference and recreated only
 * after the old one is collected, so RancamActivity's calls and the pager's getItem share one
 * instance while it is alive.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class RancamPagerAdapter extends FragmentPagerAdapter {

    public RancamPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private WeakReference<RancamFragment> rancamFragmentRef;
    private WeakReference<MatchingFragment> matchingFragmentRef;

    @Override
    public android.support.v4.app.Fragment getItem(int pos) {
        return pos == 0 ? getRancamFragment() : getMatchingFragment();
    }

    public RancamFragment getRancamFragment() {
        // A null reference means never created, a cleared one means collected; both lead to a new
        // instance.
        RancamFragment fragment = rancamFragmentRef == null ? null : rancamFragmentRef.get();
        if (fragment == null) {
            fragment = RancamFragment.newInstance();
            rancamFragmentRef = new WeakReference<>(fragment);
        }
        return fragment;
    }

    public MatchingFragment getMatchingFragment() {
        MatchingFragment fragment = matchingFragmentRef == null ? null : matchingFragmentRef.get();
        if (fragment == null) {
            fragment = MatchingFragment.newInstance();
            matchingFragmentRef = new WeakReference<>(fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
