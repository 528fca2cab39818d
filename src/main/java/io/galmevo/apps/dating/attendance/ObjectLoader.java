/*
 * Sends a gift message with the sendGiftMessage RPC on the IO scheduler and emits the server's
 * MessageResponse followed by completion. Any exception from the call goes to onError instead.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.StubCalls;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ObjectLoader extends BaseRequestCall<MessageResponse> {

  private final GiftMessageRequest source;

  public ObjectLoader(GiftMessageRequest source) {
    this.source = source;
  }

  public static Observable<MessageResponse> load(final GiftMessageRequest request) {
    return Observable.create(new ObjectLoader(request))
        .subscribeOn(Schedulers.io());
  }

  private MessageResponse query(AuthorizedRancamStub stub) {
    return stub.sendGiftMessage(source);
  }

  /**
   * The request is sent as given, and onNext is called once before onCompleted, never after an
   * error.
   */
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
