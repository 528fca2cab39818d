package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.Message;

import java.io.File;

final class PhotoSaveTransaction implements io.realm.Realm.Transaction {
  private final Message message;
  private final File file;


  private PhotoSaveTransaction(Message message, File file) {
    this.message = message;
    this.file = file;
  }

  /**
   * The message and file are fixed at creation and passed with the realm to
   * PhotoPathSaver.savePhoto.
   */
  @Override public void execute(io.realm.Realm realm) {
    PhotoPathSaver.savePhoto(message, file, realm);
  }

  public static io.realm.Realm.Transaction create(Message message, File file) {
    return new PhotoSaveTransaction(message, file);
  }
}
