/*
 * Single-method callback that is handed one boolean, named success, when a state changes.
 */
package io.galmevo.apps.dating.util.rpc;

public interface StateListener {
    void onStateChanged(boolean success);
}
