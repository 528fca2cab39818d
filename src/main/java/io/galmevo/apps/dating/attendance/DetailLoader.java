/*
 * Sends a text message with the sendTextMessage RPC on the IO scheduler and emits the server's
 * MessageResponse followed by completion. Any exception from the call goes to onError instead.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.StubCalls;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DetailLoader extends BaseRequestCall<MessageResponse> {

  private final TextMessageRequest source;

  /**
   * The request is kept as given, without copying, and is handed to the stub unchanged.
   */
  public DetailLoader(TextMessageRequest source) {
    this.source = source;
  }

  public static Observable<MessageResponse> load(final TextMessageRequest request) {
    return Observable.create(new DetailLoader(request))
        .subscribeOn(Schedulers.io());
  }

  private MessageResponse query(AuthorizedRancamStub stub) {
    return stub.sendTextMessage(source);
  }

  @Override public void execute(final Subscriber<? super MessageResponse> subscriber) {
    try {
      final MessageResponse response = StubCalls.withBlockingStub(this::query);
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
