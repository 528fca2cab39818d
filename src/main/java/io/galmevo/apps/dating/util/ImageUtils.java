/*
 * Loads the native library when the class initializes and declares the native bitmap routines it
 * implements.
 */
package io.galmevo.apps.dating.util;

public class ImageUtils {

    static {
        System.loadLibrary("rancam");
    }

    public static native void pixelateBitmap(Object bitmap, int width, int height);

    public static native void blurBitmap(Object bitmap, int width, int height);

}
