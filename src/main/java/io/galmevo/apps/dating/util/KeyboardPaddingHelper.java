package io.galmevo.apps.dating.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keeps a view above the soft keyboard: while the keyboard is open, the view gets a bottom
 * padding of the keyboard's height, and a listener hears when the keyboard opens and closes.
 * The keyboard is seen as the part of the window that the visible frame no longer covers.
 */
public class KeyboardPaddingHelper implements ViewTreeObserver.OnGlobalLayoutListener {

  /** Less than this share of the screen hidden is taken for system bars, not a keyboard. */
  private static final float KEYBOARD_MIN_SHARE = 0.15f;

  private final View rootView;
  private final View target;
  private final int initialBottomPadding;
  private final Rect visibleFrame = new Rect();
  private KeyboardVisibilityListener listener;
  private boolean useToolbarOffset;
  private boolean listening;
  private boolean keyboardVisible;

  /** activity may be null (a view outside an activity): the helper then does nothing. */
  public KeyboardPaddingHelper(Activity activity, View target) {
    this.rootView = activity != null ? activity.getWindow().getDecorView() : null;
    this.target = target;
    this.initialBottomPadding = target.getPaddingBottom();
  }

  public void setKeyboardListener(KeyboardVisibilityListener listener) {
    this.listener = listener;
  }

  /**
   * With the offset, the height of what sits above the visible frame (status bar, toolbar) is
   * taken off the padding, for views laid out below it.
   */
  public void setUseToolbarOffset(boolean useToolbarOffset) {
    this.useToolbarOffset = useToolbarOffset;
    if (listening) {
      onGlobalLayout();
    }
  }

  public void startListening() {
    if (rootView != null && !listening) {
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      listening = true;
    }
  }

  /** Stops and takes the padding off again. */
  public void stopListening() {
    if (rootView != null && listening) {
      rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      listening = false;
      applyPadding(0);
    }
  }

  /** Opens the keyboard for the field after the delay, once the field can take focus. */
  public static void showKeyboardDelayed(final EditText editText, int delayMs) {
    editText.postDelayed(() -> {
      InputMethodManager imm = (InputMethodManager) editText.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
      }
    }, delayMs);
  }

  @Override
  public void onGlobalLayout() {
    rootView.getWindowVisibleDisplayFrame(visibleFrame);
    int screenHeight = rootView.getHeight();
    if (screenHeight == 0) {
      return;
    }
    int hidden = screenHeight - visibleFrame.bottom;
    boolean visible = hidden > screenHeight * KEYBOARD_MIN_SHARE;
    int keyboardHeight = visible ? hidden : 0;
    if (visible && useToolbarOffset) {
      keyboardHeight = Math.max(0, keyboardHeight - visibleFrame.top);
    }
    applyPadding(keyboardHeight);
    if (visible != keyboardVisible) {
      keyboardVisible = visible;
      if (listener != null) {
        listener.onKeyboardVisibilityChanged(visible);
      }
    }
  }

  private void applyPadding(int keyboardHeight) {
    int bottom = initialBottomPadding + keyboardHeight;
    if (target.getPaddingBottom() != bottom) {
      target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(),
          bottom);
    }
  }
}
