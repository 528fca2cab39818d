/*
 * A single stateless function that reads the item remainder from whatever Realm it is given;
 * RealmUtils.queryItemRemainder runs it inside a transaction.
 */
package io.galmevo.apps.dating.util;

import io.realm.Realm;
import rx.functions.Func1;

final class ItemRemainderFunction implements Func1<Realm, Integer> {

    private static final ItemRemainderFunction INSTANCE = new ItemRemainderFunction();

    private ItemRemainderFunction() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Realm realm) {
        return RealmUtils.getItemRemainder(realm);
    }
}
