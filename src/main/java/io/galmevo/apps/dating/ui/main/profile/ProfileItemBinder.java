/*
 * Callbacks a holder uses to bind single-line, plain or switch rows at a given adapter position.
 */
package io.galmevo.apps.dating.ui.main.profile;

public interface ProfileItemBinder {
    void bindSingleLineItem(ProfileSingleLineItemView view, int position);
    void bindItem(ProfileItem2 item, int position);
    void bindDoubleLineItem(ProfileSwitchItem view, int position);
}
