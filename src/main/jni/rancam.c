/*
 * librancam: the native image filters of io.galmevo.apps.dating.util.ImageUtils.
 * The pixels are read and written through android.graphics.Bitmap's own getPixels/setPixels,
 * so the same code runs on a device and under Robolectric.
 */
#include <jni.h>
#include <stdlib.h>

static jintArray read_pixels(JNIEnv *env, jobject bitmap, jint w, jint h, jmethodID *set) {
  jclass cls = (*env)->GetObjectClass(env, bitmap);
  jmethodID get = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
  *set = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
  if (get == NULL || *set == NULL) return NULL;
  jintArray pixels = (*env)->NewIntArray(env, w * h);
  if (pixels == NULL) return NULL;
  (*env)->CallVoidMethod(env, bitmap, get, pixels, 0, w, 0, 0, w, h);
  if ((*env)->ExceptionCheck(env)) return NULL;
  return pixels;
}

static void write_pixels(JNIEnv *env, jobject bitmap, jmethodID set, jintArray pixels, jint w, jint h) {
  (*env)->CallVoidMethod(env, bitmap, set, pixels, 0, w, 0, 0, w, h);
}

/* One pass of a box blur along rows (dx = 1) or columns (dx = w). */
static void box_pass(const jint *src, jint *dst, int w, int h, int r, int horizontal) {
  int lines = horizontal ? h : w, len = horizontal ? w : h;
  for (int l = 0; l < lines; l++) {
    for (int i = 0; i < len; i++) {
      long a = 0, rr = 0, g = 0, b = 0;
      int n = 0;
      for (int k = i - r; k <= i + r; k++) {
        if (k < 0 || k >= len) continue;
        jint p = horizontal ? src[l * w + k] : src[k * w + l];
        a += (p >> 24) & 0xff; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
        n++;
      }
      jint out = (jint) (((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n));
      if (horizontal) dst[l * w + i] = out; else dst[i * w + l] = out;
    }
  }
}

JNIEXPORT void JNICALL Java_io_galmevo_apps_dating_util_ImageUtils_blurBitmap(
    JNIEnv *env, jclass clazz, jobject bitmap, jint w, jint h) {
  if (bitmap == NULL || w <= 0 || h <= 0) return;
  jmethodID set;
  jintArray pixels = read_pixels(env, bitmap, w, h, &set);
  if (pixels == NULL) return;
  jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
  jint *tmp = malloc(sizeof(jint) * w * h);
  if (tmp != NULL) {
    int r = (w < h ? w : h) / 16;
    if (r < 1) r = 1;
    for (int pass = 0; pass < 2; pass++) {
      box_pass(px, tmp, w, h, r, 1);
      box_pass(tmp, px, w, h, r, 0);
    }
    free(tmp);
  }
  (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
  write_pixels(env, bitmap, set, pixels, w, h);
}

JNIEXPORT void JNICALL Java_io_galmevo_apps_dating_util_ImageUtils_pixelateBitmap(
    JNIEnv *env, jclass clazz, jobject bitmap, jint w, jint h) {
  if (bitmap == NULL || w <= 0 || h <= 0) return;
  jmethodID set;
  jintArray pixels = read_pixels(env, bitmap, w, h, &set);
  if (pixels == NULL) return;
  jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
  int block = (w < h ? w : h) / 12;
  if (block < 1) block = 1;
  for (int by = 0; by < h; by += block) {
    for (int bx = 0; bx < w; bx += block) {
      long a = 0, r = 0, g = 0, b = 0;
      int n = 0;
      for (int y = by; y < by + block && y < h; y++)
        for (int x = bx; x < bx + block && x < w; x++) {
          jint p = px[y * w + x];
          a += (p >> 24) & 0xff; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
          n++;
        }
      jint avg = (jint) (((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n));
      for (int y = by; y < by + block && y < h; y++)
        for (int x = bx; x < bx + block && x < w; x++) px[y * w + x] = avg;
    }
  }
  (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
  write_pixels(env, bitmap, set, pixels, w, h);
}
