/*
 * Builds system notifications and derives the text and icons shown for stored Notification
 * records. The display helpers branch on the numeric notification type, the same codes getTypeName
 * turns into names such as REPORT or PAYOUT. The report, suspension, cash, payout and review texts
 * first parse protobuf bytes from getMetadata and return the parse_failure string when parsing
 * throws. Background work leaves the main thread: cancelNotificationsAsync queues
 * CancelNotificationTask on the AsyncTask pool, and startIntentTaskInBackground starts
 * IntentHandlerTask on a new thread, which marks a notification read in Realm. setLargeIconFromUrl
 * blocks on an image load, so it too belongs on a worker thread.
 */
package io.galmevo.apps.dating.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.server.proto.api.notification.model.CashEarnedMetadata;
import com.server.proto.api.notification.model.ReviewMetadata;
import com.server.proto.api.notification.model.SuspensionMetadata;
import com.server.proto.api.payment.model.PayoutMetadata;

import core.log.Logger;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.ui.main.notification.NotificationsActivity;
import io.galmevo.apps.dating.ui.widget.NotificationIcons;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.util.ViewBinder;
import io.realm.Realm;

import java.util.Date;

public class NotificationHelper {
	
	@NonNull
	public static NotificationCompat.Builder newNotificationBuilder(@NonNull Context context, @StringRes int titleRes) {
		// Uses the application context so the builder and its PendingIntent keep no reference to
		// an activity. The content intent wraps an empty Intent; callers can replace it with
		// setContentIntent, for example with getNotificationPendingIntent. Lights blink 1000 ms on
		// and 1000 ms off.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setContentTitle(context.getString(titleRes))
				.setSmallIcon(R.drawable.ic_notification)
				.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, new Intent(), 0))
				.setAutoCancel(true)
				.setColor(0xFF03A9F4)
				.setLights(0xFFEEFF41, 1000, 1000);
		
		builder.setCategory(NotificationCompat.CATEGORY_STATUS);
		return builder;
	}
	
	@WorkerThread
	public static void setLargeIconFromUrl(
			@NonNull Context context,
			@NonNull NotificationCompat.Builder builder,
			@Nullable String contentUrl,
			@NonNull String displayName,
			int userId) {
		// The bitmap is sized to the platform's large-icon width and used for both sides, so the
		// result is square.
		int iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		
		Bitmap iconImage = null;
		// A null or empty URL skips loading and goes straight to the text avatar below.
		if (!TextUtils.isEmpty(contentUrl)) {
			try {
				// get() on the sized target waits for Glide to finish, which blocks the calling
				// thread. This is why the method is marked WorkerThread. The memory cache is
				// skipped and only the source is kept on disk.
				Bitmap image = Glide.with(context).load(ViewBinder.toImageUrl(contentUrl))
						.asBitmap().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.listener(new RequestListener<String, Bitmap>() {
							@Override
							public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
								Logger.error(e, "Failed to load image for notification model=%s", model);
								// Returning false in both listener methods leaves Glide's normal
								// handling in place; they only log.
								return false;
							}
							
							@Override
							public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
								Logger.debug("onResourceReady model=%s isFromMemoryCache=%s isFirstResource=%s", model, isFromMemoryCache, isFirstResource);
								return false;
							}
						})
						.into(iconSize, iconSize)
						.get();
				
				// Draw the loaded image clipped to a circle
				iconImage = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(iconImage);
				// CLAMP stretches edge pixels if the image is smaller than the icon. Because the
				// image was centre-cropped to iconSize, it normally fills the square exactly.
				BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
				paint.setShader(shader);
				RectF rect = new RectF(0.0f, 0.0f, iconSize, iconSize);
				// A corner radius of half the side on a square rect draws a full circle. For
				// example, a 64 px icon uses radius 32.
				canvas.drawRoundRect(rect, iconSize / 2.0f, iconSize / 2.0f, paint);
				// The source pixels have already been drawn into iconImage, so the loaded bitmap
				// can be released.
				image.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while loading or drawing leaves iconImage null, so the text avatar
				// fallback is used instead of a broken icon.
				iconImage = null;
			}
		}
		if (iconImage == null) {
			TextAvatarDrawable drawable = new TextAvatarDrawable();
			// The fallback avatar is built from the display name and user id and rendered at the
			// same icon size.
			drawable.setup(displayName, userId, true);
			Bitmap bitmap = drawable.toBitmap(iconSize);
			builder.setLargeIcon(bitmap);
		} else {
			builder.setLargeIcon(iconImage);
		}
	}
	
	/**
	 * Queues the cancellation on the shared AsyncTask thread pool and returns at once.
	 */
	public static void cancelNotificationsAsync(@NonNull Context context, long lastHeartbeatId) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(CancelNotificationTask.create(context, lastHeartbeatId));
	}
	
	/**
	 * Each check is independent, so one id can cancel notification 1, notification 2, both or
	 * neither. For example, if the id is 42, the last heartbeat is 42 and the sync time is 40,
	 * only notification 1 is cancelled. An id that no longer matches either stored value changes
	 * nothing.
	 */
	static void cancelActiveNotifications(@NonNull Context context, long lastHeartbeatId) {
		if (App.get(context).getLastHeartbeat() == lastHeartbeatId) {
			NotificationManagerCompat.from(context).cancel(1);
		}
		if (App.get(context).getSyncTime() == lastHeartbeatId) {
			NotificationManagerCompat.from(context).cancel(2);
		}
	}
	
	@NonNull
	public static String getNotificationMessage(Context context, Notification notification) {
		String notificationText;
		// Types with structured metadata go to the helper below; the others format getDisplayName
		// or getContent into one string resource. Unlisted types fall to not_supported.
		switch (notification.getType()) {
			case 400:
				notificationText = context.getString(R.string.ranking_user_trending, notification.getDisplayName());
				break;
			case 401:
				notificationText = context.getString(R.string.ranking_user_daily, notification.getDisplayName());
				break;
			
			case 500:
				notificationText = context.getString(R.string.friend_request, notification.getDisplayName());
				break;
			case 501:
				notificationText = context.getString(R.string.friend_accepted, notification.getDisplayName());
				break;
			
			case 700:
				notificationText = getReviewText(context, notification);
				break;
			
			case 701:
				notificationText = context.getString(R.string.review_call_request, notification.getDisplayName());
				break;
			
			// All four report types share one text builder, which uses the type to pick the
			// subject wording.
			case 800: // fallthrough
			case 801:
			case 802:
			case 803:
				notificationText = getReportResultText(context, notification);
				break;
			
			case 850: // fallthrough
			case 851:
			case 852:
			case 853:
				notificationText = getSuspensionNotice(context, notification);
				break;
			
			case 900:
				notificationText = context.getString(R.string.notice_alert, notification.getContent());
				break;
			case 901:
				notificationText = context.getString(R.string.notice_admin_msg, notification.getContent());
				break;
			case 902:
				notificationText = context.getString(R.string.new_update_available);
				break;
			
			case 1000:
				// The content string is parsed as a number before formatting, for example "5"
				// becomes the count 5.
				notificationText = context.getString(R.string.hearts_purchased, NumberParser.parseInt(notification.getContent()));
				break;
			case 1002:
				notificationText = getCashEarnedText(context, notification);
				break;
			case 1001:
				// With metadata present, the bytes are decoded as a String using the platform
				// default charset and appended in parentheses after the earned text. Null or empty
				// metadata gives the plain text.
				if (notification.getMetadata() == null || notification.getMetadata().length == 0) {
					notificationText = context.getString(R.string.hearts_earned, NumberParser.parseInt(notification.getContent()));
				} else {
					notificationText = context.getString(R.string.hearts_earned, NumberParser.parseInt(notification.getContent())) + " (" + new String(notification.getMetadata()) + ")";
				}
				break;
			case 1003:
				notificationText = context.getString(R.string.message_purchased, NumberParser.parseInt(notification.getContent()));
				break;
			case 1004:
				notificationText = context.getString(R.string.message_earned, NumberParser.parseInt(notification.getContent()));
				break;
			case 1006:
				notificationText = getPayoutText(context, notification);
				break;
			
			default:
				notificationText = context.getString(R.string.not_supported);
				break;
		}
		return notificationText;
	}
	
	/**
	 * Maps type codes to fixed constant names, for example 852 to SUSPEND. Any other code,
	 * including 1005, returns UNKNOWN.
	 */
	public static String getTypeName(int type) {
		switch (type) {
			case 400:
				return "RANKING_USER_TRENDING";
			case 401:
				return "RANKING_USER_DAILY";
			
			case 500:
				return "FRIEND_REQUEST";
			case 501:
				return "FRIEND_ACCEPTED";
			
			case 700:
				return "PRIVATE_CALL_REVIEW_NEW";
			case 701:
				return "PRIVATE_CALL_REVIEW_REQUEST";
			
			case 800:
			case 801:
			case 803:
			case 802:
				return "REPORT";
			
			case 850:
			case 851:
			case 853:
			case 852:
				return "SUSPEND";
			
			case 900:
				return "NOTICE_ALERT";
			
			case 901:
				return "NOTICE_ADMIN_MESSAGE";
			
			case 902:
				return "NOTICE_NEW_VERSION";
			
			case 1000:
				return "HEART_PURCHASE";
			
			case 1002:
				return "CASH_EARN";
			
			case 1001:
				return "HEART_EARN";
			
			case 1006:
				return "PAYOUT";
			
			case 1004:
				return "MESSAGE_EARN";
			
			case 1003:
				return "MESSAGE_PURCHASE";
		}
		return "UNKNOWN";
	}
	
	public static Drawable getNotificationIcon(Context context, Notification notification) {
		// Uses a default size of 14 dp.
		return getNotificationIconOfSize(context, notification, 14);
	}
	
	public static Drawable getNotificationIconOfSize(Context context, Notification notification, int sizeDp) {
		Drawable icon;
		// Report and suspension types share one icon, as do the three notice types and the two
		// message types. Any other type gets the default icon.
		switch (notification.getType()) {
			case 400:
				icon = NotificationIcons.trendingRankingIcon(context, sizeDp);
				break;
			case 401:
				icon = NotificationIcons.dailyRankingIcon(context, sizeDp);
				break;
			
			case 500:
			case 501:
				icon = NotificationIcons.friendIcon(context, sizeDp);
				break;
			
			case 700:
			case 701:
				icon = NotificationIcons.reviewIcon(context, sizeDp);
				break;
			
			case 800:
			case 801:
			case 803:
			case 802:
			case 850:
			case 851:
			case 853:
			case 852:
				icon = NotificationIcons.reportIcon(context, sizeDp);
				break;
			
			case 900:
			case 901:
			case 902:
				icon = NotificationIcons.noticeIcon(context, sizeDp);
				break;
			
			case 1004:
			case 1003:
				icon = NotificationIcons.messageIcon(context, sizeDp);
				break;
			
			case 1000:
			case 1001:
				icon = NotificationIcons.heartIcon(context, sizeDp);
				break;
			
			case 1002:
				icon = NotificationIcons.cashIcon(context, sizeDp);
				break;
			
			case 1006:
				icon = NotificationIcons.payoutIcon(context, sizeDp);
				break;
			
			default:
				icon = NotificationIcons.defaultIcon(context, sizeDp);
				break;
		}
		return icon;
	}
	
	@NonNull
	public static String getReportReason(@NonNull Context context, @NonNull Notification notification) {
		// The content is read as a reason code with 0 as the fallback value, and code 0 maps to
		// the spam reason. Any other number returns the raw content, so content "3" comes back as
		// "3".
		int reason = NumberParser.parseIntOrDefault(notification.getContent(), 0);
		String reasonText;
		switch (reason) {
			case 0:
				reasonText = context.getString(R.string.report_reason_spam);
				break;
			case 2:
				reasonText = context.getString(R.string.report_reason_sexual);
				break;
			case 1:
				reasonText = context.getString(R.string.report_reason_hateful);
				break;
			default:
				reasonText = notification.getContent();
				break;
		}
		return reasonText;
	}
	
	public static String getReportSubject(@NonNull Context context, int notificationType, @NonNull String displayName) {
		int res;
		// Types 801, 802 and 803 have their own subject wording; every other type, 800 included,
		// uses the user subject.
		switch (notificationType) {
			default:
				res = R.string.report_user_subject;
				break;
			case 802:
				res = R.string.report_random_call_subject;
				break;
			case 803:
				res = R.string.report_review_subject;
				break;
			case 801:
				res = R.string.report_chat_subject;
				break;
		}
		return context.getString(res, displayName);
	}
	
	public static String getReportedItemText(@NonNull Context context, int notificationType, @Nullable String displayName) {
		String reportedItemText;
		// Types 851, 852 and 853 name a specific item. Only 852 uses displayName, so the others
		// accept null.
		switch (notificationType) {
			default:
				reportedItemText = context.getString(R.string.report_your_profile);
				break;
			case 851:
				reportedItemText = context.getString(R.string.report_your_chat_log);
				break;
			case 853:
				reportedItemText = context.getString(R.string.report_your_review);
				break;
			case 852:
				reportedItemText = context.getString(R.string.report_random_call_subject, displayName);
				break;
		}
		return reportedItemText;
	}
	
	@NonNull
	public static String getReportResultText(@NonNull Context context, @NonNull Notification notification) {
		SuspensionMetadata metadata;
		try {
			metadata = SuspensionMetadata.parseFrom(notification.getMetadata());
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
		
		// A reason of -1 is checked first and gives the thank-you text, even if suspendedAt is
		// set.
		boolean alwaysCommend = metadata.reason == -1;
		String reason = getReportReason(context, notification);
		// For type 802 the display name goes through TextViewUtils.maskText before it reaches the
		// subject; other types show it as stored.
		String displayName = notification.getType() == 802 ? TextViewUtils.maskText(notification.getDisplayName()) : notification.getDisplayName();
		String subject = getReportSubject(context, notification.getType(), displayName);
		if (alwaysCommend) {
			return context.getString(R.string.report_result_thank_you, subject, reason);
		}
		// A suspendedAt of 0 means no suspension time was set, which gives the no-action result.
		if (metadata.suspendedAt == 0) {
			return context.getString(R.string.report_result_none, subject, reason);
		}
		
		int r;
		// Reason 16 selects the account wording, 64 the random-video wording and 128 the messaging
		// wording. Other values use the unknown-suspension wording.
		switch (metadata.reason) {
			case 16:
				r = R.string.report_result_account_suspended;
				break;
			case 64:
				r = R.string.report_result_random_video_suspended;
				break;
			case 128:
				r = R.string.report_result_messaging_suspended;
				break;
			default:
				r = R.string.report_result_unknown_suspended;
				break;
		}
		
		// Uses the user's date format from the context, so only the date of suspendedAt is shown,
		// read as epoch milliseconds.
		java.text.DateFormat timeFormat = DateFormat.getDateFormat(context);
		return context.getString(
				R.string.report_result_banned,
				subject,
				reason,
				context.getString(r, timeFormat.format(new Date(metadata.suspendedAt))));
	}
	
	/**
	 * Reason 128 and 64 get their own wording; every other value, 16 included, gets the unknown
	 * partial text. The second argument only fills the string's format argument.
	 */
	private static String getSuspensionDetail(@NonNull Context context, @NonNull String displayName, int suspensionReason) {
		if (suspensionReason == 128) {
			return context.getString(R.string.messaging_suspended, displayName);
		} else if (suspensionReason == 64) {
			return context.getString(R.string.random_video_chat_suspended, displayName);
		} else {
			return context.getString(R.string.partial_suspension_unknown, displayName);
		}
	}
	
	@NonNull
	public static String getSuspensionNotice(@NonNull Context context, @NonNull Notification notification) {
		SuspensionMetadata metadata;
		try {
			metadata = SuspensionMetadata.parseFrom(notification.getMetadata());
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
		String notificationText;
		String reason = getReportReason(context, notification);
		// Type 852 gets a masked display name, matching the masking of type 802 in
		// getReportResultText.
		String displayName = notification.getType() == 852 ? TextViewUtils.maskText(notification.getDisplayName()) : notification.getDisplayName();
		String reportedItemText = getReportedItemText(context, notification.getType(), displayName);
		
		// Unlike getReportResultText, this formats date and time with the default locale's
		// instance, not the context's date format.
		String duration = java.text.DateFormat.getDateTimeInstance().format(new Date(metadata.suspendedAt));
		// Reason 16 returns the full account wording directly. Any other reason is wrapped in the
		// partial wording, and getSuspensionDetail receives the formatted time as its text
		// argument.
		if (metadata.reason == 16) {
			return context.getString(R.string.account_suspension, duration, reportedItemText, reason);
		} else {
			String suspensionDetail = getSuspensionDetail(context, duration, metadata.reason);
			notificationText = context.getString(R.string.partial_suspension, suspensionDetail, reportedItemText, reason);
		}
		return notificationText;
	}
	
	public static String getNoticeTitle(@NonNull Context context, int type) {
		String title;
		// Types 900 and 901 have their own titles; any other type falls back to the app name.
		switch (type) {
			case 900:
				title = context.getString(R.string.notice_alert_title);
				break;
			case 901:
				title = context.getString(R.string.notice_admin_msg_title);
				break;
			default:
				title = context.getString(R.string.app_name);
				break;
		}
		return title;
	}
	
	public static void startIntentTaskInBackground(@NonNull Intent intent) {
		// Starts a new thread for each call rather than using the pool that
		// cancelNotificationsAsync uses.
		new Thread(IntentHandlerTask.create(intent)).start();
	}
	
	static void markNotificationReadFromIntent(@NonNull Intent intent) {
		// An intent without the notification.id extra does nothing. Otherwise the id is handed to
		// a RealmUtils transaction keyed by that id.
		String notificationId = intent.getStringExtra("notification.id");
		if (notificationId != null) {
			RealmUtils.executeTransaction(KeyedTransaction.of(notificationId));
		}
	}
	
	static void processNotifications(@NonNull String notificationId, @NonNull Realm realm) {
		// Matches only a record with this id whose state is not already 2. A missing or
		// already-updated record is left untouched, so repeated calls for one id do no extra
		// writes.
		Notification notification = realm.where(Notification.class).equalTo("id", notificationId).notEqualTo("state", 2).findFirst();
		if (notification != null) {
			// Changing a managed Realm object requires an open write transaction on realm, so this
			// must be called from inside one.
			notification.setState(2);
		}
	}
	
	public static PendingIntent getNotificationPendingIntent(Context context, Notification notification) {
		// Every notification uses request code 1001. FLAG_ONE_SHOT lets the intent be sent only
		// once.
		return PendingIntent.getActivity(
				context,
				1001,
				NotificationsActivity.createIntent(context, notification.getId()),
				PendingIntent.FLAG_ONE_SHOT);
	}
	
	public static String getPrefixedId(String notificationId) {
		// For example, "abc" becomes "cr-abc".
		return "cr-" + notificationId;
	}
	
	public static String getCashEarnedText(@NonNull Context context, @NonNull Notification notification) {
		CashEarnedMetadata cashEarnedMetadata;
		try {
			cashEarnedMetadata = CashEarnedMetadata.parseFrom(notification.getMetadata());
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
		String text;
		// Type 0 credits a call and type 1 a gift, both naming the display name. Any other type
		// uses the unknown-method wording with the same amount.
		switch (cashEarnedMetadata.type) {
			default:
				text = context.getString(R.string.cash_earned, cashEarnedMetadata.amount, context.getString(R.string.cash_earn_method_unknown));
				break;
			case 0:
				text = context.getString(R.string.cash_earned, cashEarnedMetadata.amount, context.getString(R.string.cash_earn_method_call, notification.getDisplayName()));
				break;
			case 1:
				text = context.getString(R.string.cash_earned, cashEarnedMetadata.amount, context.getString(R.string.cash_earn_method_gift, notification.getDisplayName()));
				break;
		}
		return text;
	}
	
	public static String getPayoutText(@NonNull Context context, @NonNull Notification notification) {
		PayoutMetadata payoutMetadata;
		try {
			payoutMetadata = PayoutMetadata.parseFrom(notification.getMetadata());
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
		String text;
		// Status 0 gives the request text and 1 the done text. Any other status gives the error
		// text. All three format getContent as the value.
		switch (payoutMetadata.status) {
			default:
				text = context.getString(R.string.payout_error, notification.getContent());
				break;
			case 1:
				text = context.getString(R.string.payout_done, notification.getContent());
				break;
			case 0:
				text = context.getString(R.string.payout_request, notification.getContent());
				break;
		}
		return text;
	}
	
	public static String getReviewText(@NonNull Context context, @NonNull Notification notification) {
		ReviewMetadata reviewMetadata;
		try {
			reviewMetadata = ReviewMetadata.parseFrom(notification.getMetadata());
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
		// A userId of 0 or below shows the anonymous label instead of the display name. Null or
		// empty content becomes "", so the format never receives null.
		String text = context.getString(R.string.review_new,
				notification.getUserId() > 0 ? notification.getDisplayName() : context.getString(R.string.anonymous_user),
				reviewMetadata.rating,
				TextUtils.isEmpty(notification.getContent()) ? "" : notification.getContent());
		return text;
	}
}
