package io.galmevo.apps.dating.ui.dialog;

import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;

/**
 * Adapts the report sheet's selection to the fragment; the selected index is the report reason.
 */
final class UserDialogIntListener implements OptionSelectListener {

    private final UserDialogFragment fragment;

    public static OptionSelectListener create(UserDialogFragment fragment) {
        return new UserDialogIntListener(fragment);
    }

    private UserDialogIntListener(UserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        fragment.reportUser(index);
    }
}
