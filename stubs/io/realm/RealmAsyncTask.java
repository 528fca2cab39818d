// Stand-in for Realm: handle of an asynchronous transaction.
package io.realm;

public interface RealmAsyncTask {
    /**
     * Stops the transaction if it has not run yet and drops its callbacks.
     */
    void cancel();

    boolean isCancelled();
}
