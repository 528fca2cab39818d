package com.renrorix.rtc.client;

import android.content.Context;

import com.renrorix.rtc.core.RtcAudioManager;

/**
 * The audio of the random video chat screen: a call screen's audio (RtcAudioManager) that is
 * started with start.
 */
public class AudioSession extends RtcAudioManager {

    private AudioSession(Context context, Runnable onAudioDevicesChanged) {
        super(context, onAudioDevicesChanged);
    }

    public static AudioSession create(Context context, Runnable onAudioDevicesChanged) {
        return new AudioSession(context, onAudioDevicesChanged);
    }

    public void start() {
        init();
    }
}
