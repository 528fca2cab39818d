/*
 * A single shared Realm transaction that only refreshes the realm it runs on;
 * RealmUtils.executeNoOpTransaction runs it on the default realm.
 */
package io.galmevo.apps.dating.util;

import io.realm.Realm;

final class RefreshTransaction implements Realm.Transaction {

    private static final RefreshTransaction INSTANCE = new RefreshTransaction();

    private RefreshTransaction() {
    }

    public static Realm.Transaction getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Realm realm) {
        RealmUtils.refresh(realm);
    }
}
