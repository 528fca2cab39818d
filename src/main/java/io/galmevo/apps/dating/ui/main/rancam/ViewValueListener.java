/*
 * Adapts the sheet's OptionSelectListener to the fragment: the chosen which value goes to the
 * static RancamFragment.sendReport together with the View captured at creation.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.view.View;

import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;

final class ViewValueListener implements OptionSelectListener {
    private final RancamFragment fragment;
    private final View view;

    private ViewValueListener(RancamFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static OptionSelectListener create(RancamFragment fragment, View view) {
        return new ViewValueListener(fragment, view);
    }

    @Override
    public void onSelect(int which) {
        RancamFragment.sendReport(fragment, view, which);
    }
}
