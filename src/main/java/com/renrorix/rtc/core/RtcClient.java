package com.renrorix.rtc.core;

/**
 * The media of a call as its screen sees it: capture pauses while the screen does.
 */
public interface RtcClient {

    void resume();

    void pause();
}
