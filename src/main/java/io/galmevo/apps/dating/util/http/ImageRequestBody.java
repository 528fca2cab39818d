package io.galmevo.apps.dating.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import io.galmevo.apps.dating.data.MediaTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The photo of a photo message made ready for the upload: decoded at a size whose longer side is
 * at most MAX_SIZE pixels, written as JPEG into the sending file, whose bytes are the body. A
 * photo that does not decode gives null, which fails the message.
 */
public final class ImageRequestBody {

    static final int MAX_SIZE = 1280;
    static final int QUALITY = 85;

    private ImageRequestBody() {
    }

    /**
     * The bounds are read from the file here.
     */
    public static RequestBody create(Context context, File sendingFile, BitmapFactory.Options bounds, File source)
            throws IOException {
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        return create(context, sendingFile, bounds, new FileInputStream(source));
    }

    /**
     * bounds holds the size a bounds-only decode found; the stream is read to its end and closed.
     */
    public static RequestBody create(Context context, File sendingFile, BitmapFactory.Options bounds, InputStream in)
            throws IOException {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            Util.closeQuietly(in);
        }
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIZE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() * MAX_SIZE / longer, bitmap.getHeight() * MAX_SIZE / longer, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        FileOutputStream out = new FileOutputStream(sendingFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return RequestBody.create(MediaTypes.jpeg, sendingFile);
    }

    /**
     * The largest power of two that keeps the longer side at MAX_SIZE or more; 1 when the size is
     * unknown.
     */
    static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        return sample;
    }
}
