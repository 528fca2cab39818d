package io.galmevo.apps.dating.ui.dialog;

import io.realm.RealmObject;
import rx.functions.Func1;

/**
 * The class is stateless, so a single shared instance is reused. Each input must be a RealmObject.
 */
final class MessageMapper implements Func1 {

    private static final MessageMapper INSTANCE = new MessageMapper();

    public static Func1 getInstance() {
        return INSTANCE;
    }

    private MessageMapper() {
    }

    @Override
    public Object call(final Object realmResults) {
        return MessageDialogFragment.isItemLoaded((RealmObject) realmResults);
    }
}
