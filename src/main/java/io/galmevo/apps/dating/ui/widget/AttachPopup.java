package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * The popup menu of the chat's attach button. Besides the gravity a PopupMenu takes, it can show
 * the items' icons (which a PopupMenu hides by default), and let a press on the anchor be dragged
 * onto an item to pick it.
 */
public class AttachPopup extends PopupMenu {

  public AttachPopup(Context context, View anchor, int gravity, boolean showIcons,
      boolean dragToOpen) {
    super(context, anchor, gravity);
    if (showIcons) {
      forceShowIcons();
    }
    if (dragToOpen) {
      anchor.setOnTouchListener(getDragToOpenListener());
    }
  }

  /**
   * PopupMenu keeps its popup helper to itself; the icons are switched on there. Without it the
   * menu simply shows no icons.
   */
  private void forceShowIcons() {
    try {
      Field field = PopupMenu.class.getDeclaredField("mPopup");
      field.setAccessible(true);
      ((MenuPopupHelper) field.get(this)).setForceShowIcon(true);
    } catch (ReflectiveOperationException | RuntimeException e) {
      Timber.w(e, "Failed to show the popup's icons");
    }
  }
}
