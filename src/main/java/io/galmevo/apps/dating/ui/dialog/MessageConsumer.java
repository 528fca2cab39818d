package io.galmevo.apps.dating.ui.dialog;

import io.realm.RealmObject;
import rx.functions.Action1;

/**
 * Casts each emitted value to RealmObject before passing it to onItemChanged; any other type throws.
 */
final class MessageConsumer implements Action1 {

    private final MessageDialogFragment fragment;

    public static Action1 create(MessageDialogFragment fragment) {
        return new MessageConsumer(fragment);
    }

    private MessageConsumer(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final Object realmResults) {
        fragment.onItemChanged((RealmObject) realmResults);
    }
}
