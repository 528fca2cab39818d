package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.galmevo.apps.dating.data.model.option.PresenceFlags;

/**
 * The picture of a user's card in the people grid, with their presence as a dot in its top left
 * corner (the colour of PresenceFlags.statusColor, in a white ring).
 */
public class UserCardImageView extends AppCompatImageView {

  private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius;
  private final float margin;

  public UserCardImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    radius = 5 * density;
    margin = 6 * density;
    ringPaint.setColor(Color.WHITE);
    dotPaint.setColor(PresenceFlags.statusColor(0));
  }

  public void setUserStatus(int userStatus) {
    dotPaint.setColor(PresenceFlags.statusColor(userStatus));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float center = margin + radius;
    canvas.drawCircle(center, center, radius * 1.3f, ringPaint);
    canvas.drawCircle(center, center, radius, dotPaint);
  }
}
