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
   * PhotoViewerActivity$2.savePhoto.
   */
  @Override public void execute(io.realm.Realm realm) {
    PhotoViewerActivity$2.savePhoto(message, file, realm);
  }

  public static io.realm.Realm.Transaction create(Message message, File file) {
    return new PhotoSaveTransaction(message, file);
  }
}
