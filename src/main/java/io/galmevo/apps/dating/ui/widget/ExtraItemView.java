package io.galmevo.apps.dating.ui.widget;

import android.content.Context;

/**
 * The empty row at the end of the profile editor's list: 72dp of room, so the last real row
 * can be scrolled clear of the floating picture and the screen edge.
 */
public class ExtraItemView extends SectionSpacerView {

  private static final int HEIGHT_DP = 72;

  public ExtraItemView(Context context) {
    super(context, HEIGHT_DP);
  }
}
