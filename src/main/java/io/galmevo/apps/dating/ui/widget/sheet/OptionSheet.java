package io.galmevo.apps.dating.ui.widget.sheet;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialog;
import android.widget.LinearLayout;

/**
 * A bottom sheet that offers a list of options under a title. Option i shows icon i when one is
 * given. Picking an option closes the sheet and tells the listener its index.
 */
public class OptionSheet extends BottomSheetDialog {

  private OptionSelectListener listener;

  public OptionSheet(Context context, @StringRes int title, @ArrayRes int options,
      @DrawableRes int... icons) {
    super(context);
    String[] items = context.getResources().getStringArray(options);
    LinearLayout content = SheetViews.content(context);
    content.addView(SheetViews.title(context, title));
    for (int i = 0; i < items.length; i++) {
      final int index = i;
      content.addView(SheetViews.row(context,
          SheetViews.drawable(context, i < icons.length ? icons[i] : 0), items[i], null,
          v -> select(index)));
    }
    setContentView(content);
  }

  public void setListener(OptionSelectListener listener) {
    this.listener = listener;
  }

  private void select(int index) {
    dismiss();
    if (listener != null) {
      listener.onSelect(index);
    }
  }
}
