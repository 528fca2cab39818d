/*
 * Wraps Realm access so each helper opens, uses and closes its own realm instance. queryValid
 * returns an unmanaged copy. The write helpers run a callback inside a transaction and, on
 * failure, cancel it and log the error instead of throwing. The overloads without a realm open the
 * default instance and pass it on to the overload that takes a realm, which closes whatever it
 * receives. Smaller helpers check the blocked and muted lists, read the item remainder, and cancel
 * tasks or close realms only when they are still open.
 */
package io.galmevo.apps.dating.util;

import timber.log.Timber;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.NotificationMutedUser;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmAsyncTask;
import rx.functions.Func1;

public class RealmUtils {

  /**
   * Returns null when the query yields null or an invalid object, or throws; otherwise it returns
   * a detached copy.
   */
  public static <T extends RealmObject> T queryValid(final Func1<Realm, T> query) {
    T validObj = null;
    Realm realm = null;
    try {
      realm = Realm.getDefaultInstance();
      T obj = query.call(realm);
      if (obj != null && obj.isValid()) {
        // copy out so the object stays usable after the realm is closed
        validObj = realm.copyFromRealm(obj);
      }
      // The finally block still runs after this return, so the realm is closed only once the copy
      // has been made.
      return validObj;
    } catch (Exception e) {
      Timber.e(e, "Failed to query");
    } finally {
      if (realm != null) {
        realm.close();
      }
    }
    return validObj;
  }

  public static void executeTransaction(Realm.Transaction transaction) {
    executeTransaction(transaction, false);
  }

  public static void executeTransaction(Realm.Transaction transaction, boolean withoutTransaction) {
    executeTransaction(Realm.getDefaultInstance(), transaction, withoutTransaction);
  }

  /**
   * The realm passed in is closed when this returns, so callers must not use it afterwards.
   */
  public static void executeTransaction(Realm realm, Realm.Transaction transaction,
      boolean withoutTransaction) {
    try {
      if (withoutTransaction) {
        // Without a transaction, exceptions from the callback are not caught here and propagate,
        // though the realm is still closed.
        transaction.execute(realm);
        return;
      }
      realm.beginTransaction();
      try {
        transaction.execute(realm);
        realm.commitTransaction();
      } catch (Exception e) {
        // Failures are logged and swallowed; cancelling discards any partial writes, and the
        // caller gets no failure signal.
        if (realm.isInTransaction()) {
          realm.cancelTransaction();
        }
        Timber.e(e, "Transaction Failed");
      }
    } finally {
      if (realm != null) {
        realm.close();
      }
    }
  }

  public static <T> T executeWithResult(Func1<Realm, T> transaction) {
    return executeWithResult(transaction, false);
  }

  public static <T> T executeWithResult(Func1<Realm, T> transaction, boolean withoutTransaction) {
    return executeWithResult(Realm.getDefaultInstance(), transaction, withoutTransaction);
  }

  public static <T> T executeWithResult(Realm realm, Func1<Realm, T> transaction,
      boolean withoutTransaction) {
    try {
      if (withoutTransaction) {
        return transaction.call(realm);
      }
      realm.beginTransaction();
      try {
        T result = transaction.call(realm);
        realm.commitTransaction();
        return result;
      } catch (Exception e) {
        if (realm.isInTransaction()) {
          realm.cancelTransaction();
        }
        Timber.e(e, "Transaction Failed");
      }
    } finally {
      if (realm != null) {
        realm.close();
      }
    }
    // Reached only after the callback threw inside a transaction; a callback that returns null
    // gives the same result.
    return null;
  }

  /**
   * Cancels an async task unless it is null or already cancelled, so calling this again is
   * harmless.
   */
  public static void closeResults(RealmAsyncTask results) {
    if (results == null) {
      return;
    }

    if (results.isCancelled()) {
      return;
    }

    results.cancel();
  }

  /**
   * Skips null and already closed realms, so cleanup code may call this more than once.
   */
  public static void closeRealm(Realm realm) {
    if (realm == null) {
      return;
    }

    if (realm.isClosed()) {
      return;
    }

    realm.close();
  }

  /**
   * Runs a transaction that only refreshes the default realm.
   */
  public static void executeNoOpTransaction() {
    RealmUtils.executeTransaction(RefreshTransaction.getInstance());
  }

  /**
   * Package-private hook used by RefreshTransaction.
   */
  static void refresh(Realm r) {
    r.refresh();
  }

  public static boolean isUserBlocked(Realm realm, long userId) {
    // True when at least one BlockedUser has this id.
    return realm.where(BlockedUser.class).equalTo("id", userId).count() > 0;
  }

  public static boolean isNotificationMuted(Realm realm, long userId) {
    return realm.where(NotificationMutedUser.class).equalTo("id", userId).count() > 0;
  }

  public static int queryItemRemainder() {
    // Runs the shared ItemRemainderFunction inside a write transaction on the default realm.
    return (Integer) executeWithResult(ItemRemainderFunction.getInstance());
  }

  public static int getItemRemainder(Realm realm) {
    // Finds the first Item whose item field is 1; when none exists, the remainder is 0.
    final Item item = realm.where(Item.class)
        .equalTo("item", 1)
        .findFirst();

    return item == null ? 0 : item.getRemainder();
  }

}
