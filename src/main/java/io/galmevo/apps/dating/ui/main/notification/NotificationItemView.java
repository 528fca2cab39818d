/*
 * Renders one notification row. After inflation, ButterKnife fills in the avatar, message and
 * timestamp views. bind then sets the avatar, the background, the text weight, the message and the
 * relative time from a Notification. bind relies on those views being bound, so it must run only
 * after onFinishInflate.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.ui.widget.AvatarPlaceholderDrawable;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.TextViewUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

public class NotificationItemView extends RelativeLayout {

  @Bind(R.id.notification_item_profile) ImageView profileView;
  @Bind(R.id.notification_item_content) TextView contentText;
  @Bind(R.id.notification_item_timestamp) TextView timestampText;

  /**
   * Created once per view from its context and passed to every avatar image load that bind starts.
   */
  private final CircleCropTransformation imageLoader;

  public NotificationItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    imageLoader = new CircleCropTransformation(context);
  }

  /**
   * The super call comes first so the children are inflated before ButterKnife looks them up by
   * id.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void bind(Notification notification) {
    // A user id of 0 gets a drawn placeholder instead of a loaded image. Glide.clear first cancels
    // any earlier load on this ImageView, so an image that arrives late cannot overwrite the
    // placeholder.
    if (notification.getUserId() == 0L) {
      Glide.clear(profileView);
      // The placeholder is drawn at size 40 in the notification's color, except that the color
      // 0xff795548 is replaced by 0xff03a9f4.
      profileView.setImageDrawable(new AvatarPlaceholderDrawable(getContext(), 40,
          (notification.getColor() == 0xff795548) ? 0xff03a9f4 : notification.getColor()));
    } else {
      ViewBinder.loadImageWithTransform(profileView, notification.getDisplayName(), notification.getColor(), notification.getImageUrl(),
          imageLoader);
    }
    // State 2 gets the white background and normal text; every other state value gets the unread
    // background and bold text.
    if (notification.getState() == 2) {
      setBackgroundResource(R.drawable.list_item_white_background);
      TextViewUtils.setNormal(contentText);
    } else {
      setBackgroundResource(R.drawable.unread_notification_item_background);
      TextViewUtils.setBold(contentText);
    }

    // The message is parsed as HTML and then flattened with toString, so entities are decoded but
    // styling spans such as bold tags are dropped.
    contentText.setText(
        Html.fromHtml(NotificationHelper.getNotificationMessage(getContext(), notification)).toString());

    // The icon for this notification is drawn to the left of the timestamp text.
    TextViewUtils.setDrawableLeft(timestampText, NotificationHelper.getNotificationIcon(getContext(), notification));
    // The time is measured against the clock at bind time, with second resolution and abbreviated
    // units; for example, a notification created 90 seconds earlier shows about one minute ago,
    // and the text stays the same until bind runs again.
    timestampText.setText(
        DateUtils.getRelativeTimeSpanString(notification.getCreated().getTime(), System.currentTimeMillis(),
            DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
  }
}
