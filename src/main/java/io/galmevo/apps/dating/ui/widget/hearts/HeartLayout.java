package io.galmevo.apps.dating.ui.widget.hearts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

import io.galmevo.apps.dating.R;

/**
 * Hearts that rise from the bottom of the layout, drifting sideways, growing and fading, each
 * in the colour of whoever sent it; a heart is removed once it has faded.
 */
public class HeartLayout extends FrameLayout {

  private static final long RISE_MS = 2500;

  private final Random random = new Random();
  private final int heartSize;

  public HeartLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    heartSize = Math.round(32 * getResources().getDisplayMetrics().density);
    setClipChildren(false);
  }

  public void addHeart(int color) {
    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_heart_white_24dp);
    if (drawable == null) {
      return;
    }
    drawable = drawable.mutate();
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

    final ImageView heart = new ImageView(getContext());
    heart.setImageDrawable(drawable);
    heart.setScaleX(0.4f);
    heart.setScaleY(0.4f);
    addView(heart, new LayoutParams(heartSize, heartSize,
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

    float rise = Math.max(getHeight() - heartSize, heartSize);
    float drift = (random.nextFloat() - 0.5f) * Math.max(getWidth() - heartSize, heartSize);
    heart.animate()
        .translationY(-rise)
        .translationX(drift)
        .scaleX(1f)
        .scaleY(1f)
        .alpha(0f)
        .setDuration(RISE_MS)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Removed after the frame, as a view can't leave its parent during its own callback.
            post(() -> removeView(heart));
          }
        })
        .start();
  }
}
