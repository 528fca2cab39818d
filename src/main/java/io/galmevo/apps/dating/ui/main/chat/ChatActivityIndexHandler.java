/*
 * Forwards the index chosen in an option sheet to ChatActivity.reportChat, holding only the
 * activity it was created for.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;

final class ChatActivityIndexHandler implements OptionSelectListener {

    private final ChatActivity activity;

    private ChatActivityIndexHandler(ChatActivity activity) {
        this.activity = activity;
    }

    public static OptionSelectListener create(ChatActivity activity) {
        return new ChatActivityIndexHandler(activity);
    }

    @Override
    public void onSelect(int index) {
        activity.reportChat(index);
    }
}
