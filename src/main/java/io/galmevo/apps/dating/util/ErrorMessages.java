package io.galmevo.apps.dating.util;

import android.content.Context;

import java.io.IOException;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.alert.UnauthorizedActivity;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;
import rx.functions.Func1;
import timber.log.Timber;

/**
 * Turns a failed call into the text a screen shows. The codes every call shares are answered
 * here; any other server status is handed to the caller's function, which knows what the status
 * means for its own request.
 */
public final class ErrorMessages {

  /**
   * Maps a server status to a message. Being a Func1 as well, it can be given where a plain
   * Func1 is expected.
   */
  public interface GetMessage extends Func1<Status, String> {

    String getZeroMessage(Status status);

    @Override
    default String call(Status status) {
      return getZeroMessage(status);
    }
  }

  private ErrorMessages() {
  }

  public static String getErrorMessage(Context context, Throwable error,
      Func1<? super Status, String> getMessage) {
    return getErrorMessage(context, error, getMessage, null);
  }

  /**
   * With a logMessage the error is logged with it first. UNAUTHENTICATED means the session is
   * no longer valid on the server, so the forced sign-in screen is started as well. A null
   * getMessage, or an error that carries no server status, gives the generic texts.
   */
  public static String getErrorMessage(Context context, Throwable error,
      Func1<? super Status, String> getMessage, String logMessage) {
    if (logMessage != null) {
      Timber.e(error, logMessage);
    }

    Status status = getStatus(error);
    if (status == null) {
      if (error instanceof IOException || error.getCause() instanceof IOException) {
        return context.getString(R.string.error_network_unavailable);
      }
      return context.getString(R.string.error_unknown);
    }

    switch (status.getCode()) {
      case UNAUTHENTICATED:
        UnauthorizedActivity.start(context);
        return context.getString(R.string.message_unauthorized);
      case UNAVAILABLE:
        return context.getString(R.string.error_network_unavailable);
      case DEADLINE_EXCEEDED:
        return context.getString(R.string.error_request_timeout);
      default:
        if (getMessage == null) {
          return context.getString(R.string.error_unknown);
        }
        return getMessage.call(status);
    }
  }

  /**
   * The status of a gRPC failure, also when it arrives wrapped (a future's ExecutionException, an
   * Rx wrapper), or null for any other error.
   */
  private static Status getStatus(Throwable error) {
    for (Throwable t = error; t != null; t = t.getCause()) {
      if (t instanceof StatusRuntimeException) {
        return ((StatusRuntimeException) t).getStatus();
      }
      if (t instanceof StatusException) {
        return ((StatusException) t).getStatus();
      }
    }
    return null;
  }
}
