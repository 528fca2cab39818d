/*
 * Renders a settings row's description. A SettingTextItem shows its subtitle with an optional left
 * icon. Any other item gets an empty description with a right arrow. Disabled items are dimmed.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import io.galmevo.apps.dating.R;

public class SettingTextItemView extends SettingItemView {

  @Bind(R.id.setting_item_description)
  TextView descriptionText;

  public SettingTextItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void bind(SettingItem item) {
    super.bind(item);
    if (item instanceof SettingTextItem) {
      SettingTextItem i = (SettingTextItem) item;
      // Only a positive resource id sets an icon; 0 or less removes any drawable left by an
      // earlier bind.
      if (i.summaryRes > 0)
      descriptionText.setCompoundDrawablesWithIntrinsicBounds(i.summaryRes, 0, 0, 0);
      else descriptionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      ((TextView) descriptionText).setText(((SettingTextItem) item).subtitle);
    } else {
      // Non-text items show only the arrow at the end, and their text is cleared.
      descriptionText.setCompoundDrawablesWithIntrinsicBounds(0,
          0,
          R.drawable.ic_right_24dp,
          0);
      ((TextView) descriptionText).setText(null);
    }
    // Disabled rows show the description at 70% opacity.
    if (item.enabled) {
      descriptionText.setAlpha(1.0f);
    } else {
      descriptionText.setAlpha(0.7f);
    }
  }
}
