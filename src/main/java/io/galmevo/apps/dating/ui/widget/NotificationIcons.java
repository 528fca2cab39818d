package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.galmevo.apps.dating.R;

/**
 * The icon of each kind of notification: a white symbol on a round badge in the kind's colour,
 * sizeDp across, for lists, dialogs and titles.
 */
public final class NotificationIcons {

  private NotificationIcons() {
  }

  /** Trending in the weekly ranking. */
  public static Drawable trendingRankingIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFFFF5722, R.drawable.ic_star_white_18dp);
  }

  /** A place in the daily ranking. */
  public static Drawable dailyRankingIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFFFFA000,
        R.drawable.ic_star_circle_white_24dp);
  }

  /** A friend request or its acceptance. */
  public static Drawable friendIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF2196F3, R.drawable.ic_person_white_36dp);
  }

  /** A new review, or a call waiting to be reviewed. */
  public static Drawable reviewIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF009688,
        R.drawable.ic_comment_processing_white_24dp);
  }

  /** The outcome of a report. */
  public static Drawable reportIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFFF44336, R.drawable.ic_flag_white_36dp);
  }

  /** A notice from the team. */
  public static Drawable noticeIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF607D8B,
        R.drawable.ic_live_help_white_36dp);
  }

  /** Message credits bought or earned. */
  public static Drawable messageIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF3F51B5,
        R.drawable.ic_mail_outline_white_36dp);
  }

  /** Hearts bought or earned. */
  public static Drawable heartIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFFE91E63, R.drawable.ic_heart_white_24dp);
  }

  /** Cash earned. */
  public static Drawable cashIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF4CAF50, R.drawable.ic_cash_white_24dp);
  }

  /** A payout paid. */
  public static Drawable payoutIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF388E3C,
        R.drawable.ic_payment_white_36dp);
  }

  /** Any other kind. */
  public static Drawable defaultIcon(Context context, int sizeDp) {
    return new AvatarPlaceholderDrawable(context, sizeDp, 0xFF03A9F4, R.drawable.ic_notification);
  }
}
