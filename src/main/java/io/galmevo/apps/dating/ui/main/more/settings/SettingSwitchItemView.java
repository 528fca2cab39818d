/*
 * Renders a settings row that shows a switch. While the item reports checked, a progress spinner
 * shows in the switch's place.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import io.galmevo.apps.dating.R;

public class SettingSwitchItemView extends SettingItemView {
  @Bind(R.id.setting_item_switch) SwitchCompat settingSwitch;
  @Bind(R.id.setting_item_progress) ProgressBar progress;

  public SettingSwitchItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void bind(SettingItem item) {
    super.bind(item);
    // While checked, the whole row is disabled and only the spinner is visible.
    if (item.getChecked()) {
      setEnabled(false);
      progress.setVisibility(View.VISIBLE);
      settingSwitch.setVisibility(View.GONE);
    } else {
      setEnabled(item.enabled);
      progress.setVisibility(View.GONE);
      settingSwitch.setVisibility(View.VISIBLE);
      settingSwitch.setEnabled(item.enabled);
      // Clearing the listener first stops setChecked from firing a listener left from an earlier
      // bind; no listener is attached here afterwards.
      settingSwitch.setOnCheckedChangeListener(null);
      // On this path any item other than a SettingToggleItem throws ClassCastException.
      settingSwitch.setChecked(((SettingToggleItem) item).initialChecked);
    }
  }
}
