/*
 * Holds the JPEG and WebP OkHttp media types, parsed once when the class loads.
 */
package io.galmevo.apps.dating.data;

import com.squareup.okhttp.MediaType;

public class MediaTypes {

    public static final MediaType jpeg;

    public static final MediaType webp; // for WebP

    static {
        jpeg = MediaType.parse("image/jpeg");
        webp = MediaType.parse("image/webp");
    }
}
