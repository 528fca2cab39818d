/*
 * Carries one received ChatMessage to PrivateCallFragment.handleIncomingMessage as a Runnable, so
 * the message is handled on whatever thread later runs it.
 */
package io.galmevo.apps.dating.ui.call;

final class PrivateCallDataRunnable implements Runnable {
  private final PrivateCallFragment fragment;
  /**
   * Captured at creation, so the message handled is always the one given to create.
   */
  private final com.backend.api.proto.call.model.ChatMessage callData;

  private PrivateCallDataRunnable(PrivateCallFragment fragment, com.backend.api.proto.call.model.ChatMessage callData) {
    this.fragment = fragment;
    this.callData = callData;
  }

  @Override
  public void run() {
    fragment.handleIncomingMessage(callData);
  }

  public static Runnable create(PrivateCallFragment fragment, com.backend.api.proto.call.model.ChatMessage callData) {
    return new PrivateCallDataRunnable(fragment, callData);
  }
}
