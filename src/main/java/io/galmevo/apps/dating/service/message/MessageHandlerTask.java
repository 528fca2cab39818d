/*
 * Runnable that captures one message string and, when run, passes it to
 * MessageHandler.sendDeviceMessage.
 */
package io.galmevo.apps.dating.service.message;

final class MessageHandlerTask implements Runnable {
    private final String message;

    private MessageHandlerTask(String message) {
        this.message = message;
    }

    public static Runnable create(String message) {
        return new MessageHandlerTask(message);
    }

    @Override
    public void run() {
        MessageHandler.sendDeviceMessage(message);
    }
}
