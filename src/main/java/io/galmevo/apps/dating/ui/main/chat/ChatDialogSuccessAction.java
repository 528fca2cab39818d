/*
 * Serves as the RxJava 1 Action1 for an unlock result. It hands the captured progress dialog and
 * the emitted item to the activity's onUnlockResponse.
 */
package io.galmevo.apps.dating.ui.main.chat;

import com.app.net.rpc.chat.proto.UnlockChatResponse;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import rx.functions.Action1;

final class ChatDialogSuccessAction implements Action1 {

    private final ChatActivity activity;
    private final ProgressDialogFragment dialog;

    private ChatDialogSuccessAction(ChatActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1 create(ChatActivity activity, ProgressDialogFragment dialog) {
        return new ChatDialogSuccessAction(activity, dialog);
    }

    @Override
    public void call(Object o) {
        // The item is cast to UnlockChatResponse, so any other type throws ClassCastException
        // before the activity is reached.
        activity.onUnlockResponse(dialog, (UnlockChatResponse) o);
    }
}
