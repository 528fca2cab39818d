package io.galmevo.apps.dating.ui.widget.sheet;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.widget.LinearLayout;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.GiftCatalog;
import io.galmevo.apps.dating.ui.call.CallInfo;

/**
 * A bottom sheet of the gifts one can send, in GiftCatalog order, each with its price in hearts.
 * Picking one closes the sheet and tells the listener its index; whether the hearts cover the
 * price is for the listener to check.
 */
public class GiftSheet extends BottomSheetDialog {

  private GiftSelectListener listener;

  public GiftSheet(Context context) {
    super(context);
    LinearLayout content = SheetViews.content(context);
    content.addView(SheetViews.title(context, R.string.send_gift));
    for (int i = 0; i < GiftCatalog.gifts.length; i++) {
      final int index = i;
      CallInfo gift = GiftCatalog.gifts[i];
      content.addView(SheetViews.row(context, SheetViews.drawable(context, gift.iconRes),
          context.getString(gift.nameRes), String.valueOf(gift.price) + " \u2665",
          v -> select(index)));
    }
    setContentView(content);
  }

  public void setListener(GiftSelectListener listener) {
    this.listener = listener;
  }

  private void select(int index) {
    dismiss();
    if (listener != null) {
      listener.onSelect(index);
    }
  }
}
