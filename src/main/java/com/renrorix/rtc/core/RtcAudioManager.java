/*
 * Saves the mode, speaker and mute state on init, then switches to communication mode with the
 * route chosen by headset state, and follows headset plugs until release restores the saved
 * values. The initialized flag makes a repeated init or release do nothing, and a release before
 * init is a no-op.
 */
package com.renrorix.rtc.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Audio of a call screen: while it runs, audio is in communication mode, on the speaker unless a
 * wired headset is plugged in. A plug or unplug switches the route and is told to the listener.
 * release puts the audio back as it was.
 */
public class RtcAudioManager {

    private final Context context;
    private final Runnable onAudioDevicesChanged;
    private final AudioManager audioManager;
    private boolean initialized;
    /**
     * Values from before init, which release puts back.
     */
    private int savedMode;
    private boolean savedSpeakerphone;
    private boolean savedMicrophoneMute;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The headset plug broadcast carries state 1 when plugged and 0 when unplugged; a
            // missing extra counts as unplugged.
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            audioManager.setSpeakerphoneOn(!plugged);
            onAudioDevicesChanged.run();
        }
    };

    protected RtcAudioManager(Context context, Runnable onAudioDevicesChanged) {
        // The receiver is registered and unregistered on this one context.
        this.context = context.getApplicationContext();
        this.onAudioDevicesChanged = onAudioDevicesChanged;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static RtcAudioManager create(Context context, Runnable onAudioDevicesChanged) {
        return new RtcAudioManager(context, onAudioDevicesChanged);
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void release() {
        if (!initialized) {
            return;
        }
        initialized = false;
        // Unregistered before restoring, so a late plug broadcast cannot flip the speaker after
        // the old setting is back.
        context.unregisterReceiver(headsetReceiver);
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        // The mode is restored last, the reverse of the order init set things in.
        audioManager.setMode(savedMode);
    }
}
