package io.galmevo.apps.dating.ui.dialog;

import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;

/**
 * Adapts an option sheet selection to the fragment; the selected index becomes the user status
 * unchanged.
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
        fragment.updateUserStatus(index);
    }
}
