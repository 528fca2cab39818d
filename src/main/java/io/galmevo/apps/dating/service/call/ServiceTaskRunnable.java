/*
 * Stateless shared Runnable that calls CallService.closeCallClient when run, so the one instance
 * can be scheduled repeatedly.
 */
package io.galmevo.apps.dating.service.call;

final class ServiceTaskRunnable implements Runnable {
    private static final ServiceTaskRunnable instance = new ServiceTaskRunnable();

    private ServiceTaskRunnable() {
    }

    public static Runnable get() {
        return instance;
    }

    @Override
    public void run() {
        CallService.closeCallClient();
    }
}
