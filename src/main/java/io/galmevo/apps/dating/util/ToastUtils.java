/*
 * Shows toasts one at a time: each new toast cancels the previous one, if it is still reachable,
 * before it is shown. The last toast is held through a weak reference, so this cache does not keep
 * it in memory, and a collected toast is simply skipped. The overloads without a duration use
 * LENGTH_SHORT, and resource ids are resolved to text first.
 */
package io.galmevo.apps.dating.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {

    private static WeakReference<Toast> lastToast;

    public static void showToast(Context context, int id) {
        showToast(context, id, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int id, int duration) {
        showToast(context, context.getString(id), duration);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        if (lastToast != null && lastToast.get() != null) {
            lastToast.get().cancel();
        }
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        // Remembered only after show, so the next call can cancel this toast early.
        lastToast = new WeakReference<>(toast);
    }
}
