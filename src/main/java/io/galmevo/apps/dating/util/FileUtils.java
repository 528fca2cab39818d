package io.galmevo.apps.dating.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * File helpers for the caches of chats, photos and reports.
 */
public final class FileUtils {

  /** Thrown when a directory is missing and can't be made. */
  public static class CreateDirectoryException extends IOException {
    public CreateDirectoryException(File dir) {
      super("Failed to create directory " + dir);
    }
  }

  private FileUtils() {
  }

  /** Makes the directory with its missing parents; an existing directory is fine. */
  public static void createDirectory(File dir) throws CreateDirectoryException {
    if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
      throw new CreateDirectoryException(dir);
    }
  }

  /** Copies the file's bytes over the target, making the target's directory if needed. */
  public static void copyFile(File source, File target) throws IOException {
    File parent = target.getParentFile();
    if (parent != null) {
      createDirectory(parent);
    }
    try (InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    }
  }

  /** Deletes the file if there is one; null and missing files are ignored. */
  public static void delete(File file) {
    if (file != null && file.exists() && !file.delete()) {
      Timber.w("Failed to delete %s", file);
    }
  }

  /** The same as delete, for a file known to be a plain file. */
  public static void deleteFile(File file) {
    delete(file);
  }

  /** Deletes a directory with everything in it, or a single file. */
  public static void deleteRecursively(File file) {
    if (file == null) {
      return;
    }
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    delete(file);
  }

  /**
   * What a picked or shot image's uri points to: the File itself for a file uri, otherwise an
   * open InputStream from the content resolver (the caller closes it). Null when it can't be
   * read.
   */
  public static Object resolveUri(Context context, ContentResolver resolver, Uri uri) {
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
      File file = new File(uri.getPath());
      return file.canRead() ? file : null;
    }
    try {
      return resolver.openInputStream(uri);
    } catch (IOException | SecurityException e) {
      Timber.w(e, "Failed to open %s", uri);
      return null;
    }
  }
}
