/*
 * Produces a square WebP thumbnail from an image file on the IO scheduler and emits the written
 * file. call decodes the source, scales it to size by size pixels with filtering, and frees the
 * decoded bitmap. It then creates the destination if missing, compresses into it at quality 80,
 * emits the destination and completes. A null source is not an error: it emits a null file and
 * completes.
 */
package io.galmevo.apps.dating.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class ThumbnailGenerator implements Observable.OnSubscribe<File> {
    private final File source;
    private final File destination;
    private final int size;

    public static Observable<File> create(File src, File dest) {
        // The size is fixed at 160, so a 1024x768 photo becomes 160x160 and its aspect ratio is
        // not kept.
        return Observable.create(new ThumbnailGenerator(src, dest, 160))
                .subscribeOn(Schedulers.io())
                ;
    }

    public ThumbnailGenerator(File source, File destination, int size) {
        this.source = source;
        this.destination = destination;
        this.size = size;
    }

    @Override
    public void call(final Subscriber<? super File> subscriber) {
        if (source == null) {
            Timber.d("source is null");
            subscriber.onNext((File) null);
            subscriber.onCompleted();
            return;
        }
        BufferedOutputStream bos = null;
        final Bitmap b = BitmapFactory.decodeFile(source.getAbsolutePath());
        final Bitmap d = Bitmap.createScaledBitmap(b, size, size, true);
        // The full-size bitmap is recycled as soon as the scaled copy exists, so only the small
        // one stays in memory during the write.
        b.recycle();
        try {
            if (!destination.exists()) {
                destination.createNewFile();
            }
            try {
                bos = new BufferedOutputStream(new FileOutputStream(destination));
                d.compress(Bitmap.CompressFormat.WEBP, 80, bos);
                d.recycle();
                Timber.d("output=%s", destination.getAbsolutePath());
                subscriber.onNext(destination);
                subscriber.onCompleted();
            } catch (Exception ex) {
                // a failed write is reported to the subscriber
                Timber.e(ex, "Failed to make a thumbnail");
                subscriber.onError(ex);
            } finally {
                if (bos != null) bos.close();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Failed to make a thumbnail");
            subscriber.onError(ex);
        }
    }
}
