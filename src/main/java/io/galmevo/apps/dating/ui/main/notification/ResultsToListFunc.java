package io.galmevo.apps.dating.ui.main.notification;

import io.realm.RealmResults;

import rx.functions.Func1;

/**
 * Stateless, so one shared instance is reused. The input must be a RealmResults, or the cast throws.
 */
final class ResultsToListFunc implements Func1 {

    private static final ResultsToListFunc instance = new ResultsToListFunc();

    private ResultsToListFunc() { }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object results) {
        return ((RealmResults) results).isLoaded();
    }
}
