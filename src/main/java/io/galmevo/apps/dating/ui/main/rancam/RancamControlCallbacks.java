/*
 * Operations a call-control host exposes: attaching preview and heart views, messages, control
 * visibility, video and audio switches, call start and end notices, and a connection query.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.view.View;

import io.galmevo.apps.dating.ui.widget.hearts.HeartLayout;

public interface RancamControlCallbacks {

    void setPreviewView(View view);

    void setHeartLayout(HeartLayout layout);

    void showMessage(String text);

    void showControls();

    void hideControls();

    boolean setVideoEnabled(boolean on);

    void setAudioEnabled(boolean on);

    void onCallStarted();

    void onCallEnded();

    boolean isConnected();
}
