/*
 * Copies the settings row's title view into the row's titleText field during ButterKnife binding.
 * unbind drops that reference again.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class SettingItemView$$ViewBinder<T extends SettingItemView>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Every settings row layout must hold the title view; findRequiredView throws otherwise.
    View view;
    view = finder.findRequiredView(source, R.id.setting_item_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.setting_item_title, "field 'titleText'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the TextView be collected once the row's views go away.
    target.titleText = null;
  }
}
