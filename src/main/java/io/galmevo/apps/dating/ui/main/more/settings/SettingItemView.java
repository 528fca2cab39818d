package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

/**
 * A row of the settings list: its title, and the enabled state of the item. The subclasses add
 * what the row shows at its end.
 */
public abstract class SettingItemView extends LinearLayout {

  @Bind(R.id.setting_item_title)
  TextView titleText;

  public SettingItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The children exist only once inflation has finished.
    ButterKnife.bind(this);
  }

  /**
   * Disabled items take no clicks and dim the title to 70% opacity, as the subclasses do with
   * their own views.
   */
  protected void bind(SettingItem item) {
    titleText.setText(item.titleRes);
    titleText.setAlpha(item.enabled ? 1.0f : 0.7f);
    setEnabled(item.enabled);
  }
}
