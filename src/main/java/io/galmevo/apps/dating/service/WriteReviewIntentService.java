/*
 * Submits a call review to the server from a serialized request and shows progress, success or
 * error under notification id 4. On success it marks the matching local notification deleted and
 * syncs the anonymous preference. On errors that cannot be retried it marks that notification
 * deleted as well.
 */
package io.galmevo.apps.dating.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;

import com.app.net.rpc.call.proto.ReviewRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;

import io.grpc.Status;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;
import rx.Observable;

public class WriteReviewIntentService extends IntentService {

	/**
	 * Only the request bytes travel in the intent; parsing and the RPC happen in onHandleIntent.
	 */
	public static void submitReview(Context context, ReviewRequest request) {
		Intent intent = new Intent(context, WriteReviewIntentService.class);
		intent.putExtra("request", ReviewRequest.toByteArray(request));
		context.startService(intent);
	}


	/**
	 * Set by onHandleIntent before getReviewResponse and markNotificationDeleted read it.
	 * IntentService handles one intent at a time, so each intent overwrites it; it is null until
	 * the first successful parse.
	 */
	ReviewRequest reviewRequest;

	public WriteReviewIntentService() {
		super(WriteReviewIntentService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		byte[] request = intent.getByteArrayExtra("request");
		if (request == null) {
			return;
		}

		NotificationManagerCompat nm = NotificationManagerCompat.from(this);
		final NotificationCompat.Builder builder = NotificationHelper.newNotificationBuilder(this, R.string.review)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setContentText(getString(R.string.submitting_review))
				.setDefaults(NotificationCompat.DEFAULT_SOUND)
				.setOngoing(true);
		// Id 4 is shared by progress, result and error, so later notifies replace this one.
		nm.notify(4, builder.build());

		try {
			// This must run before the RPC, since getReviewResponse reads the field instead of
			// taking a parameter.
			reviewRequest = ReviewRequest.parseFrom(request);
			EmptyResponse response = ChannelManager.withBlockingStub(this::getReviewResponse);
			if (response == null) {
				throw new NullPointerException("Report response is null");
			}

			// The local notification is cleared only after the server accepted the review.
			RealmUtils.executeTransaction(this::markNotificationDeleted);

			// The anonymous flag chosen in the review becomes the stored preference.
			if (reviewRequest.anonymous != AppPrefs.isAnonymous(this)) {
				AppPrefs.setAnonymous(this, reviewRequest.anonymous);
			}

			ReviewRequest requestCopy = reviewRequest;
			android.app.Notification notification = builder
					.setOngoing(false)
					.setContentText(getString(R.string.review_submitted))
					.build();
			nm.notify(4, notification);

			// Clears id 4 three seconds after success; the emitted value is unused.
			Observable.timer(3, TimeUnit.SECONDS)
					.subscribe(id -> cancelNotification(nm, id));

			Answers.getInstance().logRating(new RatingEvent()
					.putContentType("Call Review")
					.putRating(requestCopy.rating)
					.putCustomAttribute("Anonymous", requestCopy.anonymous ? "True" : "False"));

		} catch (final Exception ex) {
			// A one-element array lets the lambda set a flag that this block reads afterwards.
			boolean[] disableRetry = {false};

			String errorMessage =
					ErrorMessages.getErrorMessage(this, ex, status -> getReviewErrorMessage(disableRetry, ex, status));

			// The review can't be retried, so its notification is dropped
			if (disableRetry[0] && reviewRequest != null) {
				// The null check covers a failed parse, where no call id is known.
				String notificationId = NotificationHelper.getPrefixedId(reviewRequest.callId);
				RealmUtils.executeTransaction(realm -> updateReviewText(notificationId, realm));
			}

			builder.setOngoing(false)
					.setAutoCancel(true)
					.setTicker(errorMessage);
			builder.setContentText(errorMessage);
			nm.notify(4, builder.build());
		}
	}

	EmptyResponse getReviewResponse(AuthorizedRancamStub stub) {
		return stub.writeReview(reviewRequest);
	}

	/**
	 * Marks only the first undeleted Notification whose id is the prefixed call id; if none
	 * matches, nothing changes.
	 */
	void markNotificationDeleted(Realm realm) {
		String notificationId = NotificationHelper.getPrefixedId(reviewRequest.callId);
		Notification notification = realm.where(Notification.class)
				.isNull("deleted")
				.equalTo("id", notificationId)
				.findFirst();
		if (notification != null) {
			notification.setDeleted(new Date());
		}
	}

	static void cancelNotification(NotificationManagerCompat nm, Long id) {
		nm.cancel(4);
	}

	/**
	 * NOT_FOUND, ALREADY_EXISTS and PERMISSION_DENIED set the flag. OUT_OF_RANGE and every other
	 * code leave it false.
	 */
	final String getReviewErrorMessage(boolean[] disableRetry, Exception ex, Status status) {
		String errorMessage;
		switch (status.getCode()) {
			case NOT_FOUND:
				disableRetry[0] = true;
				errorMessage = getString(R.string.review_not_found);
				break;

			case ALREADY_EXISTS:
				disableRetry[0] = true;
				errorMessage = getString(R.string.review_already_exists);
				break;

			case PERMISSION_DENIED:
				disableRetry[0] = true;
				errorMessage = getString(R.string.review_permission_denied);
				break;

			case OUT_OF_RANGE:
				// The status description is Base64-decoded with default flags and inserted into
				// the error text.
				String target = new String(Base64.decode(status.getDescription(), 0));
				errorMessage = getString(R.string.error_review_not_allowed, target);
				break;

			default:
				Timber.e(ex, "Failed to submit");
				errorMessage = getString(R.string.review_submit_error);
		}
		return errorMessage;
	}

	/**
	 * Static twin of markNotificationDeleted that takes the id as a parameter instead of reading
	 * reviewRequest. It stamps the current time as the deletion date.
	 */
	static void updateReviewText(String notificationId, Realm realm) {
		Notification notification = realm.where(Notification.class)
				.isNull("deleted")
				.equalTo("id", notificationId)
				.findFirst();
		if (notification != null) {
			notification.setDeleted(new Date());
		}
	}
}
