/*
 * Renders a settings row whose description shows a SettingValueItem's value, dimmed to 70% opacity
 * when the item is disabled.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import io.galmevo.apps.dating.R;

public class SettingAccessoryItemView extends SettingItemView {

  @Bind(R.id.setting_item_description)
  TextView descriptionText;

  @Override
  protected void bind(SettingItem item) {
    super.bind(item);
    // Any item other than a SettingValueItem throws ClassCastException here.
    descriptionText.setText(((SettingValueItem) item).value);
    if (item.enabled) {
      descriptionText.setAlpha(1.0f);
    } else {
      descriptionText.setAlpha(0.7f);
    }
  }

  public SettingAccessoryItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected SettingAccessoryItemView() {
    super(null, null);
  }
}
