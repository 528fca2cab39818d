package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Func1;

/**
 * Maps each io.grpc.Status item through getSendErrorMessage; any other item type throws
 * ClassCastException.
 */
final class ChatResultMapFunction implements Func1 {

    private final ChatActivity activity;

    private ChatResultMapFunction(ChatActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(ChatActivity activity) {
        return new ChatResultMapFunction(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.getSendErrorMessage((io.grpc.Status) o);
    }
}
