/*
 * Rings between start and stop, choosing by ringer mode: normal rings and vibrates, vibrate mode
 * only vibrates, silent does neither. The fields ringtone and vibrating track what start turned
 * on, so stop undoes only that.
 */
package com.renrorix.rtc.client.service;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * Rings for an incoming call: the default ringtone, and vibration unless the phone is silent.
 */
public class Ringer {

    /**
     * Vibrator pattern of off/on times in ms: no delay, then 1 s on, 1 s off; with repeat index 1
     * it loops from the 1 s on step until cancel.
     */
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    private final Context context;
    private Ringtone ringtone;
    private boolean vibrating;

    public Ringer(Context context) {
        this.context = context;
    }

    public void start() {
        // Ends any ring from an earlier start first, so a second start never leaves an old
        // ringtone playing or a vibration uncancelled.
        stop();
        android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();
        if (mode != android.media.AudioManager.RINGER_MODE_SILENT) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_PATTERN, 1);
                vibrating = true;
            }
        }
        if (mode == android.media.AudioManager.RINGER_MODE_NORMAL) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = uri != null ? RingtoneManager.getRingtone(context, uri) : null;
            if (ringtone != null) {
                ringtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                ringtone.play();
            }
        }
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        // Cancels only a vibration this ringer started.
        if (vibrating) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
            vibrating = false;
        }
    }
}
