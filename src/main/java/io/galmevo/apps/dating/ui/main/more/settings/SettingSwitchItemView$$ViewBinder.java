/*
 * Fills SettingSwitchItemView's switch and progress fields after the base binder's fields. unbind
 * nulls both after the base fields.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class SettingSwitchItemView$$ViewBinder<T extends SettingSwitchItemView>
    extends SettingItemView$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup throws if the layout lacks the id, naming the field in the message, so both
    // views must exist in the row's layout.
    view = finder.findRequiredView(source, R.id.setting_item_switch, "field 'settingSwitch'");
    target.settingSwitch = finder.castView(view, R.id.setting_item_switch, "field 'settingSwitch'");
    view = finder.findRequiredView(source, R.id.setting_item_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.setting_item_progress, "field 'progress'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.settingSwitch = null;
    target.progress = null;
  }
}
