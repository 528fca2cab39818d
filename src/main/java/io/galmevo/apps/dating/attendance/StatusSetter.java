/*
 * Changes the user's status on the server with the updateStatus RPC. After the reply, it stores
 * the returned status on the session user and emits it as an Integer. The RPC runs on the IO
 * scheduler, and the session write happens in map, on the thread that delivers the response.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.StatusResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.common.proto.UserIdRequest;

import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.util.rpc.StubCalls;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StatusSetter extends BaseRequestCall<StatusResponse> {

  private final UserIdRequest request;

  public StatusSetter(UserIdRequest request) {
    this.request = request;
  }

  public static Observable<Integer> load(SessionManager sessionManager, int itemType,
      boolean subscribe) {
    final UserIdRequest request = new UserIdRequest();
    // The sign carries the direction in userId: itemType 3 gives 3 when subscribe is true and -3
    // when it is false, while an itemType of 0 gives 0 either way.
    request.userId = subscribe ? itemType : -itemType;
    return Observable.create(new StatusSetter(request))
        .subscribeOn(Schedulers.io())
        .map(response -> applyStatus(sessionManager, response));
  }

  static Integer applyStatus(SessionManager sessionManager, StatusResponse response) {
    sessionManager.getUser().setStatus(response.status);
    return response.status;
  }

  private StatusResponse query(AuthorizedRancamStub stub) {
    return stub.updateStatus(request);
  }

  @Override public void execute(final Subscriber<? super StatusResponse> subscriber) {
    try {
      final StatusResponse response = StubCalls.withBlockingStub(this::query);
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
