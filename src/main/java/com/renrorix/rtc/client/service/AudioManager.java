package com.renrorix.rtc.client.service;

import android.content.Context;

/**
 * Audio focus of the call service: held for voice communication from creation until release, so
 * other players pause during a call.
 */
public class AudioManager {

    private final android.media.AudioManager audioManager;
    private final android.media.AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> { };
    private boolean focused;

    public AudioManager(Context context) {
        audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focused = audioManager.requestAudioFocus(focusListener, android.media.AudioManager.STREAM_VOICE_CALL,
                android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void release() {
        if (focused) {
            audioManager.abandonAudioFocus(focusListener);
            focused = false;
        }
    }
}
