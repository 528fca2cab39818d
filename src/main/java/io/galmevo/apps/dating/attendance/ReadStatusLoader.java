/*
 * Sends a friend status change for one user with the updateFriend RPC on the IO scheduler. It
 * emits the FriendResponse followed by completion, or a single error.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.FriendRequest;
import com.app.net.rpc.user.proto.FriendResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.StubCalls;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ReadStatusLoader extends BaseRequestCall<FriendResponse> {

  /**
   * This field is set once by the constructor and read by query.
   */
  final FriendRequest request;

  public ReadStatusLoader(FriendRequest request) {
    this.request = request;
  }

  public static Observable<FriendResponse> load(long userId, int status) {
    // load builds the request from its two arguments, and the status value is passed through
    // without checking.
    final FriendRequest request = new FriendRequest();
    request.userId = userId;
    request.status = status;
    return Observable.create(new ReadStatusLoader(request))
        .subscribeOn(Schedulers.io());
  }

  private FriendResponse query(AuthorizedRancamStub stub) {
    return stub.updateFriend(request);
  }

  @Override public void execute(final Subscriber<? super FriendResponse> subscriber) {
    try {
      final FriendResponse response = StubCalls.withBlockingStub(this::query);
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
