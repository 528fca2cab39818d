package io.galmevo.apps.dating.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A round image that floats like a FloatingActionButton: its picture is clipped to a circle, and
 * its elevation (set by subclasses) casts a round shadow.
 */
public class FloatingButton extends AppCompatImageView {

  public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      clipToCircle();
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void clipToCircle() {
    setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
      }
    });
    setClipToOutline(true);
  }
}
