/*
 * Unlocks a chat through the unlockChat RPC, then mirrors the result in Realm inside one
 * transaction. The remainder from the reply goes onto the Item whose item field is 1, and the chat
 * with the given id is switched to the normal type. The response is emitted only after that
 * transaction, on the IO scheduler.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.chat.proto.UnlockChatResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.common.proto.UserIdRequest;

import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.StubCalls;
import io.realm.Realm;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatUpdater extends BaseRequestCall<UnlockChatResponse> {

  private final UserIdRequest request;

  public ChatUpdater(long chatId) {
    // The chat id travels in the userId field, and updateChat reads it back from there for its
    // lookup.
    this.request = new UserIdRequest();
    request.userId = chatId;
  }

  public static Observable<UnlockChatResponse> load(final long chatId) {
    return Observable.create(new ChatUpdater(chatId))
        .subscribeOn(Schedulers.io());
  }

  @Override public void execute(Subscriber<? super UnlockChatResponse> subscriber) {
    try {
      final UnlockChatResponse response = StubCalls.withBlockingStub(this::query);
      RealmUtils.executeTransaction(realm -> updateChat(response, realm));
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }

  private UnlockChatResponse query(AuthorizedRancamStub stub) {
    return stub.unlockChat(request);
  }

  final void updateChat(UnlockChatResponse response, Realm realm) {
    final Item item = realm.where(Item.class)
        .equalTo("item", 1)
        .findFirst();
    // Either row may be absent, and each update is skipped on its own.
    if (item != null) {
      item.setRemainder(response.remainder);
    }
    final Chat chat = realm.where(Chat.class)
        .equalTo("id", request.userId)
        .findFirst();
    if (chat != null) {
      chat.setType(Chat.TYPE_NORMAL);
    }
  }
}
