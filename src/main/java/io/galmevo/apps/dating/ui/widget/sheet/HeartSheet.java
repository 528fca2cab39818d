/*
 * Builds all rows in the constructor, one per heart pack, each capturing its own index for the
 * click. select closes the sheet first and then reports the index, doing nothing more when no
 * listener is set.
 */
package io.galmevo.apps.dating.ui.widget.sheet;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.StoreCatalog;

/**
 * A bottom sheet of the heart packs on sale, in StoreCatalog order. Picking one closes the sheet
 * and tells the listener its index, for the purchase to start.
 */
public class HeartSheet extends BottomSheetDialog {

  private HeartSelectListener listener;

  public HeartSheet(Context context) {
    super(context);
    LinearLayout content = SheetViews.content(context);
    content.addView(SheetViews.title(context, R.string.buy_hearts));
    for (int i = 0; i < StoreCatalog.hearts.length; i++) {
      final int index = i;
      // No end text, so each row shows only the pack's title.
      content.addView(SheetViews.row(context, heartIcon(context),
          context.getString(StoreCatalog.hearts[i].titleRes), null, v -> select(index)));
    }
    setContentView(content);
  }

  public void setListener(HeartSelectListener listener) {
    this.listener = listener;
  }

  private void select(int index) {
    dismiss();
    if (listener != null) {
      listener.onSelect(index);
    }
  }

  private static Drawable heartIcon(Context context) {
    // mutate keeps the accent tint off other users of this drawable; each row gets its own copy.
    Drawable heart = ContextCompat.getDrawable(context, R.drawable.ic_heart_white_24dp).mutate();
    heart.setColorFilter(ContextCompat.getColor(context, R.color.accent), PorterDuff.Mode.SRC_IN);
    return heart;
  }
}
