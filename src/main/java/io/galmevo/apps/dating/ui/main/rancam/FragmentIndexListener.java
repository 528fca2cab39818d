/*
 * Adapts the sheet's HeartSelectListener to the fragment: the selected hearts count is passed
 * straight to purchaseItem, with no checking or conversion here.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import io.galmevo.apps.dating.ui.widget.sheet.HeartSelectListener;

final class FragmentIndexListener implements HeartSelectListener {
    private final RancamFragment fragment;

    private FragmentIndexListener(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static HeartSelectListener create(RancamFragment fragment) {
        return new FragmentIndexListener(fragment);
    }

    @Override
    public void onSelect(int hearts) {
        fragment.purchaseItem(hearts);
    }
}
