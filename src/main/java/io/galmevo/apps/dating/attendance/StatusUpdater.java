/*
 * Updates one profile field on the server with the updateProfile RPC on the IO scheduler. It emits
 * the empty reply and completion, or a single error.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.ProfileUpdateRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.common.proto.EmptyResponse;

import io.galmevo.apps.dating.util.rpc.StubCalls;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StatusUpdater extends BaseRequestCall<EmptyResponse> {

  final ProfileUpdateRequest request;

  /**
   * The constructor is private, so load is the only way to build one.
   */
  private StatusUpdater(ProfileUpdateRequest request) {
    this.request = request;
  }

  public static Observable<EmptyResponse> load(int status, String message) {
    final ProfileUpdateRequest request = new ProfileUpdateRequest();
    // The status argument selects the field and message becomes its new value, and neither is
    // checked here.
    request.field = status;
    request.value = message;
    return Observable.create(new StatusUpdater(request))
        .subscribeOn(Schedulers.io());
  }

  private EmptyResponse query(AuthorizedRancamStub stub) {
    return stub.updateProfile(request);
  }

  @Override public void execute(Subscriber<? super EmptyResponse> subscriber) {
    try {
      final EmptyResponse response = StubCalls.withBlockingStub(this::query);
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
