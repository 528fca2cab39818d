/*
 * Filter choices for the chat list, each bound to a string resource id; resId() returns the id and
 * string(context) returns the resolved label.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;

import io.galmevo.apps.dating.R;

public enum ChatFilter {
    ALL(R.string.title_chats),
    STARRED(R.string.starred_chats),
    UNREAD(R.string.unread_chats);

    private final int resId;

    ChatFilter(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }

}
