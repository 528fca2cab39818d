/*
 * Stateless shared Func1 that reduces a status pair to its first element, so fetchStatus can drop
 * the second value.
 */
package io.galmevo.apps.dating.attendance;

import android.support.v4.util.Pair;

import rx.functions.Func1;

final class PairFirstFunc implements Func1 {
    private static final PairFirstFunc INSTANCE = new PairFirstFunc();

    private PairFirstFunc() {
        super();
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Unchecked cast: a non-Pair argument fails with ClassCastException.
     */
    @Override
    public Integer call(Object pair) {
        return UserStatusLoader.extractFirst((Pair<Integer, Long>) pair);
    }
}
