/*
 * Sends user, chat, random-call and private-call-review reports to the server off the caller's
 * thread. The static report methods serialize a request, name its RPC method in the intent and
 * start the service. onHandleIntent then dispatches on that method name to a blocking RPC helper.
 * Progress, success and error share one notification id, which a timer clears after success.
 * Random-call reports also upload a capture file and never show a notification.
 */
package io.galmevo.apps.dating.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.app.net.rpc.call.proto.PrivateCallReviewRequest;
import com.app.net.rpc.call.proto.RandomCallRequest;
import com.app.net.rpc.chat.proto.ChatReportRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.PictureResponse;
import com.app.client.api.rpc.AuthorizedRancamGrpc;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.ReportUserRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.MediaTypes;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.FileUtils;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;
import rx.Observable;

public class ReportIntentService extends IntentService {

	/**
	 * Builds the request from the arguments and hands it to the service as bytes, then logs an
	 * analytics event. The RPC itself runs later in onHandleIntent.
	 */
	public static void reportRandomCall(Context context, String callId, int type, String details, String capturePath) {
		RandomCallRequest request = new RandomCallRequest();
		request.callId = callId;
		request.reason = type;
		request.details = details;
		request.capturePath = capturePath;

		Intent intent = new Intent(context, ReportIntentService.class);
		// The full method name is the dispatch key that onHandleIntent compares against.
		intent.putExtra("method", AuthorizedRancamGrpc.randomCallReportedMethod.getFullMethodName());
		intent.putExtra("request", RandomCallRequest.toByteArray(request));
		context.startService(intent);

		// Analytics records the reason as text from getReasonText, not as the raw code.
		Answers.getInstance().logCustom(new CustomEvent("Report")
				.putCustomAttribute("Type", "Random Video Chat")
				.putCustomAttribute("Reason", getReasonText(type)));
	}

	public static void reportUser(Context context, long targetId, int type) {
		ReportUserRequest request = new ReportUserRequest();
		request.userId = targetId;
		request.reason = type;

		Intent intent = new Intent(context, ReportIntentService.class);
		intent.putExtra("method", AuthorizedRancamGrpc.reportUserMethod.getFullMethodName());
		intent.putExtra("request", ReportUserRequest.toByteArray(request));
		context.startService(intent);

		Answers.getInstance().logCustom(new CustomEvent("Report")
				.putCustomAttribute("Type", "User")
				.putCustomAttribute("Reason", getReasonText(type)));
	}

	public static void reportChat(Context context, long targetId, int type) {
		ChatReportRequest chatRequest = new ChatReportRequest();
		chatRequest.chatId = targetId;
		chatRequest.reason = type;

		Intent intent = new Intent(context, ReportIntentService.class);
		intent.putExtra("method", AuthorizedRancamGrpc.reportChatMethod.getFullMethodName());
		intent.putExtra("request", ReportUserRequest.toByteArray(chatRequest));
		context.startService(intent);

		Answers.getInstance().logCustom(new CustomEvent("Report")
				.putCustomAttribute("Type", "Chat")
				.putCustomAttribute("Reason", getReasonText(type)));
	}

	/**
	 * Maps reason codes for analytics. For example, 1 gives "Offensive", while 7 or -1 fall to
	 * "Other".
	 */
	private static String getReasonText(int reason) {
		switch (reason) {
			case 0:
				return "Spam";

			case 1:
				return "Offensive";

			case 2:
				return "Sexual";

			default:
				return "Other";
		}
	}


	public ReportIntentService() {
		super(ReportIntentService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		String method = intent.getStringExtra("method");
		byte[] request = intent.getByteArrayExtra("request");

		// An intent lacking either extra is dropped with no notification and no RPC.
		if (method == null || request == null) {
			return;
		}

		// This flag suppresses every notification for random-call reports, whether progress,
		// success or error.
		boolean isVideoCapture = method.equals(AuthorizedRancamGrpc.randomCallReportedMethod.getFullMethodName());

		NotificationManagerCompat nm = NotificationManagerCompat.from(this);
		final NotificationCompat.Builder builder = NotificationHelper.newNotificationBuilder(this, R.string.report)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setContentText(getString(R.string.reporting))
				.setOngoing(true);

		Notification notification = builder.build();

		if (!isVideoCapture) {
			// Id 3 is reused for progress, success and error, so each later notify replaces this
			// entry.
			nm.notify(3, notification);
		}

		// This is set per branch before the RPC so the catch block can show a report-specific
		// NOT_FOUND message. It stays null if no branch matched.
		String notFoundError = null;
		try {
			com.google.protobuf.nano.MessageNano result = null;

			// An unknown method name leaves result null, which the check below turns into an
			// exception and the generic error path.
			if (AuthorizedRancamGrpc.randomCallReportedMethod.getFullMethodName().equals(method)) {
				notFoundError = getString(R.string.report_random_call_not_found);
				result = uploadCapture(RandomCallRequest.parseFrom(request));

			} else if (AuthorizedRancamGrpc.reportUserMethod.getFullMethodName().equals(method)) {
				notFoundError = getString(R.string.report_user_not_found);
				result = sendUserReport(ReportUserRequest.parseFrom(request));

			} else if (AuthorizedRancamGrpc.reportChatMethod.getFullMethodName().equals(method)) {
				notFoundError = getString(R.string.report_chat_not_found);
				result = sendChatReport(ChatReportRequest.parseFrom(request));

			} else if (AuthorizedRancamGrpc.reportPrivateCallReviewMethod.getFullMethodName().equals(method)) {
				notFoundError = getString(R.string.report_chat_not_found);
				result = sendOtherReport(PrivateCallReviewRequest.parseFrom(request));
			}

			// Random call reports never show the success notification
			if (result == null || isVideoCapture) {
				throw new NullPointerException("Report response is null");
			}

			notification = builder
					.setOngoing(false)
					.setContentText(getString(R.string.user_reported))
					.build();
			nm.notify(3, notification);
			// The timer emits once after 3 seconds and the subscriber cancels id 3. Because the id
			// is fixed, it also removes any notification another report posted under id 3 before
			// the timer fires.
			Observable.timer(3, TimeUnit.SECONDS)
					.subscribe(id -> cancelNotification(nm, id));

		} catch (final Exception ex) {
			// notFoundError is reassigned above, so it is copied into a final local that the
			// lambda can capture.
			final String notFoundMessage = notFoundError;
			// getErrorMessage below is passed in as the mapping from a gRPC Status to
			// report-specific text.
			String errorMessage = ErrorMessages.getErrorMessage(this, ex,
					status -> getErrorMessage(notFoundMessage, ex, status));
			if (!isVideoCapture) {
				builder.setOngoing(false)
						.setAutoCancel(true)
						.setTicker(errorMessage);
				builder.setContentText(errorMessage);
				nm.notify(3, builder.build());
			}
		}
	}

	/**
	 * The timer's emitted value is ignored; only id 3 is cancelled.
	 */
	private static void cancelNotification(NotificationManagerCompat nm, Long id) {
		nm.cancel(3);
	}

	/**
	 * RESOURCE_EXHAUSTED can come from sendChatReport itself when there are no messages to
	 * transcribe. Only the default case logs the exception.
	 */
	private String getErrorMessage(String notFoundError, Exception ex, Status status) {
		String errorMessage;
		switch (status.getCode()) {
			case NOT_FOUND:
				errorMessage = notFoundError;
				break;

			case ALREADY_EXISTS:
				errorMessage = getString(R.string.report_error_duplicated);
				break;

			case FAILED_PRECONDITION:
				errorMessage = getString(R.string.report_user_already_suspended);
				break;

			case RESOURCE_EXHAUSTED:
				errorMessage = getString(R.string.report_chat_empty_message);
				break;

			default:
				Timber.e(ex, "Failed to report");
				errorMessage = getString(R.string.report_error);
		}
		return errorMessage;
	}


	/**
	 * The capture must exist before any RPC is made. If it is missing, a FileNotFoundException
	 * reaches onHandleIntent and the report is not sent.
	 */
	private PictureResponse uploadCapture(RandomCallRequest request) throws Exception {
		File capture = new File(request.capturePath);
		if (!capture.exists()) {
			throw new FileNotFoundException("File not found at " + request.capturePath);
		}

		Timber.d("randomCallReported request=%s", request.toString());
		// The log line above still shows the local path. The request is sent with capturePath
		// emptied.
		request.capturePath = "";
		PictureResponse response = ChannelManager.withBlockingStub(stub -> sendRandomCallReport(request, (AuthorizedRancamStub) stub));
		// Without an upload URL, the response is returned without uploading or deleting the
		// capture.
		if (response == null || response.uploadUrl == null) {
			return response;
		}

		Timber.d("uploadUrl=%s", response.uploadUrl);

		// Upload failures are swallowed, and the RPC response is still returned as success.
		try {
			OkHttpClient client = new OkHttpClient();

			RequestBody fileBody = RequestBody.create(MediaTypes.webp, capture);
			RequestBody requestBody = new MultipartBuilder()
					.type(MultipartBuilder.FORM)
					.addFormDataPart("capture", "capture", fileBody)
					.build();

			Request httpRequest = new Request.Builder()
					.url(response.uploadUrl)
					.post(requestBody)
					.build();

			// The body is closed to release the connection. The HTTP status is not checked.
			client.newCall(httpRequest).execute().body().close();

		} catch (Exception ignored) {

		} finally {
			// Runs whether the upload succeeded or failed, so the capture is removed after any
			// upload attempt.
			FileUtils.delete(capture);
		}

		return response;
	}

	private static PictureResponse sendRandomCallReport(RandomCallRequest request, AuthorizedRancamStub stub) {
		return stub.reportRandomCall(request);
	}


	private EmptyResponse sendUserReport(ReportUserRequest request) throws Exception {
		return ChannelManager.withBlockingStub(stub -> sendUserReport(request, (AuthorizedRancamStub) stub));
	}

	private static EmptyResponse sendUserReport(ReportUserRequest request, AuthorizedRancamStub stub) {
		return stub.reportUser(request);
	}


	private EmptyResponse sendChatReport(ChatReportRequest request) throws Exception {
		// The transcript is read from the local Realm before the RPC and attached to the request.
		String transcript = RealmUtils.executeWithResult(realm -> buildChatTranscript(request, realm));

		// A chat with no matching messages is reported as RESOURCE_EXHAUSTED, which
		// getErrorMessage maps to the empty-chat text.
		if (transcript == null) {
			throw new StatusRuntimeException(Status.RESOURCE_EXHAUSTED);
		}

		request.transcript = transcript;
		return ChannelManager.withBlockingStub(stub -> sendChatReport(request, (AuthorizedRancamStub) stub));
	}

	private static String buildChatTranscript(ChatReportRequest request, Realm realm) {
		// Selects messages of this chat with nonzero userId and type 1 or 4, in ascending
		// "updated" order, so the transcript reads oldest to newest.
		RealmResults<Message> messages = realm.where(Message.class)
				.equalTo("chatId", request.chatId)
				.notEqualTo("userId", 0)
				.beginGroup()
				.equalTo("type", 1)
				.or()
				.equalTo("type", 4)
				.endGroup()
				.findAllSorted("updated");
		if (messages.size() == 0) {
			return null;
		}

		// Only the last 25 messages go into the transcript
		StringBuilder builder = new StringBuilder();
		// With 40 messages the loop starts at 15 and takes indices 15 to 39; with 10 messages it
		// starts at 0.
		for (int i = messages.size() > 25 ? messages.size() - 25 : 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			builder.append(message.getUserId()).append(": ");
			// Type 4 lines are marked, for example "42: (P) hello".
			if (message.getType() == 4) {
				builder.append("(P) ");
			}
			builder.append(message.getContent()).append('\n');
		}
		return builder.toString();
	}

	private static EmptyResponse sendChatReport(ChatReportRequest request, AuthorizedRancamStub stub) {
		return stub.reportChat(request);
	}

	private EmptyResponse sendOtherReport(PrivateCallReviewRequest request) throws Exception {
		return ChannelManager.withBlockingStub(stub -> sendOtherReport(request, (AuthorizedRancamStub) stub));
	}

	private static EmptyResponse sendOtherReport(PrivateCallReviewRequest request, AuthorizedRancamStub stub) {
		return stub.reportPrivateCallReview(request);
	}
}
