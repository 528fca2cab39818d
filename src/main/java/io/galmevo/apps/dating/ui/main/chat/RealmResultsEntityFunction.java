package io.galmevo.apps.dating.ui.main.chat;

import io.realm.RealmResults;
import rx.functions.Func1;

/**
 * Stateless, so one shared instance is reused; each item must be a RealmResults.
 */
final class RealmResultsEntityFunction implements Func1 {

    private static final RealmResultsEntityFunction INSTANCE = new RealmResultsEntityFunction();

    private RealmResultsEntityFunction() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((RealmResults) o).isLoaded();
    }
}
