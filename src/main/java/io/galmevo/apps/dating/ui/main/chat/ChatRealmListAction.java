package io.galmevo.apps.dating.ui.main.chat;

import io.realm.RealmResults;
import rx.functions.Action1;

import java.util.List;

/**
 * The item must be a RealmResults that is also a List, or a cast throws ClassCastException.
 */
final class ChatRealmListAction implements Action1 {

    private final ChatActivity activity;

    private ChatRealmListAction(ChatActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatActivity activity) {
        return new ChatRealmListAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.updateMessages((List) (RealmResults) o);
    }
}
