package io.galmevo.apps.dating.ui.widget;

import android.content.Context;

/**
 * An empty row of a profile's list that keeps two groups of rows 8dp apart; nothing is bound
 * to it.
 */
public class ProfileBasicView extends SectionSpacerView {

  private static final int HEIGHT_DP = 8;

  public ProfileBasicView(Context context) {
    super(context, HEIGHT_DP);
  }
}
