/*
 * Wraps a message and a file as a Realm transaction. When Realm runs it, the save goes through
 * PhotoPathSaver inside that transaction. create is the only way to build one, because the
 * constructor is private.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.ui.main.chat.PhotoPathSaver;
import io.realm.Realm;

import java.io.File;

final class PhotoSaveCallback implements Realm.Transaction {
	private final Message message;
	private final File file;

	private PhotoSaveCallback(Message message, File file) {
		this.message = message;
		this.file = file;
	}

	public static Realm.Transaction create(Message message, File file) {
		return new PhotoSaveCallback(message, file);
	}

	/**
	 * Passes its argument to PhotoPathSaver.savePhoto along with the captured message and
	 * file.
	 */
	@Override public void execute(Realm realm) {
		PhotoPathSaver.savePhoto(message, file, realm);
	}
}
