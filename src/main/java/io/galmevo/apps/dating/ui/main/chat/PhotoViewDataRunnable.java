/*
 * Defers the static ChatActivity.updatePhotoView behind a Runnable that holds the message photo
 * view and a TimedNamedScore captured at creation. No activity reference is kept.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.event.TimedNamedScore;
import io.galmevo.apps.dating.ui.main.chat.message.MessagePhotoView;

final class PhotoViewDataRunnable implements Runnable {

    private final MessagePhotoView photoView;
    private final TimedNamedScore data;

    private PhotoViewDataRunnable(MessagePhotoView photoView, TimedNamedScore data) {
        this.photoView = photoView;
        this.data = data;
    }

    public static Runnable create(MessagePhotoView photoView, TimedNamedScore data) {
        return new PhotoViewDataRunnable(photoView, data);
    }

    @Override
    public void run() {
        // Both values are passed exactly as captured, with the view first.
        ChatActivity.updatePhotoView(photoView, data);
    }
}
