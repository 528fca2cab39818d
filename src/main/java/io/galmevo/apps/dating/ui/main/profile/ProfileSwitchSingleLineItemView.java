package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import butterknife.Bind;

import io.galmevo.apps.dating.R;

/**
 * A single-line profile row with a switch at its end, e.g. to mute a user's notifications.
 */
public class ProfileSwitchSingleLineItemView extends ProfileSingleLineItemView {

    @Bind(R.id.profile_item_switch)
    SwitchCompat switchView;

    public ProfileSwitchSingleLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The switch shows the item's state and can be used only when the item is switchable. The
     * holder's listener is taken off first, so restoring the state reports no change; the holder
     * sets it again after binding.
     */
    public void bindSwitchItem(ProfileSwitchItem item) {
        bind(item);
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(item.checked);
        switchView.setEnabled(item.switchable);
    }
}
