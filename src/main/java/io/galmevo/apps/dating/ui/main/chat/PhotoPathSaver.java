package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.Message;
import io.realm.Realm;

import java.io.File;

/**
 * Remembers where a message's photo was downloaded to, so the viewer can open it from there next
 * time; run inside a transaction through PhotoSaveTransaction.
 */
public final class PhotoPathSaver {

    private PhotoPathSaver() {
    }

    /** The path is stored as the message's metadata bytes, as PhotoViewerActivity reads it. */
    public static void savePhoto(Message message, File file, Realm realm) {
        message.setMetadata(file.getAbsolutePath().getBytes());
    }
}
