package io.galmevo.apps.dating.ui.dialog;

import io.realm.au;

/**
 * The class is stateless, so a single shared instance is reused. Each input must be an au.
 */
final class MessageMapper implements rx.b.g {

    private static final MessageMapper INSTANCE = new MessageMapper();

    public static rx.b.g getInstance() {
        return INSTANCE;
    }

    private MessageMapper() {
    }

    @Override
    public Object call(final Object realmResults) {
        return MessageDialogFragment.isItemLoaded((au) realmResults);
    }
}
