/*
 * Display states a profile row can carry; new rows start IDLE.
 */
package io.galmevo.apps.dating.ui.main.profile;

public enum ProfileItemState {
  IDLE, UPDATING, ERROR, DONE
}
