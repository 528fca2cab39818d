/*
 * Fills SettingTextItemView's description field after the base binder's fields, and clears it
 * again in unbind.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class SettingTextItemView$$ViewBinder<T extends SettingTextItemView>
    extends SettingItemView$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Throws if the layout lacks this id, naming the field in the message.
    view = finder.findRequiredView(source, R.id.setting_item_description, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.setting_item_description, "field 'descriptionText'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.descriptionText = null;
  }
}
