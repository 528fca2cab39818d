/*
 * Second pager page supplied by RancamPagerAdapter: a fragment that inflates matching_fragment
 * into the given container without attaching it, and adds no state or logic of its own.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.base.SimpleFragment;

public class MatchingFragment extends SimpleFragment {

    public static MatchingFragment newInstance() {
        return new MatchingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matching_fragment, container, false);
    }
}
