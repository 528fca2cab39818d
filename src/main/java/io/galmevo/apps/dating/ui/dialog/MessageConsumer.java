package io.galmevo.apps.dating.ui.dialog;

import io.realm.au;

/**
 * Casts each emitted value to au before passing it to onItemChanged; any other type throws.
 */
final class MessageConsumer implements rx.b.b_2 {

    private final MessageDialogFragment fragment;

    public static rx.b.b_2 create(MessageDialogFragment fragment) {
        return new MessageConsumer(fragment);
    }

    private MessageConsumer(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final Object realmResults) {
        fragment.onItemChanged((au) realmResults);
    }
}
