package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.galmevo.apps.dating.data.model.option.PresenceFlags;

/**
 * A user's picture with their presence as a dot at its lower right: the colour of
 * PresenceFlags.statusColor (in call, away, online, offline), in a white ring.
 */
public class UserStatusImageView extends AppCompatImageView {

  private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int userStatus;

  public UserStatusImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ringPaint.setColor(Color.WHITE);
    dotPaint.setColor(PresenceFlags.statusColor(userStatus));
  }

  /** The presence flags to show; the caller redraws when it wants the change seen at once. */
  public void setUserStatus(int userStatus) {
    this.userStatus = userStatus;
    dotPaint.setColor(PresenceFlags.statusColor(userStatus));
    invalidate();
  }

  public int getUserStatus() {
    return userStatus;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int size = Math.min(getWidth(), getHeight());
    if (size == 0) {
      return;
    }
    // A dot an eighth of the picture across, sitting on the circle's lower right edge
    // (45 degrees), so it fits a round picture as well as a square one.
    float radius = size / 8f;
    float ring = radius * 0.25f;
    float half = size / 2f;
    float offset = half * 0.7071f;
    float cx = getWidth() / 2f + offset;
    float cy = getHeight() / 2f + offset;
    cx = Math.min(cx, getWidth() - radius - ring);
    cy = Math.min(cy, getHeight() - radius - ring);
    canvas.drawCircle(cx, cy, radius + ring, ringPaint);
    canvas.drawCircle(cx, cy, radius, dotPaint);
  }
}
