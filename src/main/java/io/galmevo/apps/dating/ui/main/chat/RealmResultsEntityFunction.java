package io.galmevo.apps.dating.ui.main.chat;

import io.realm.az;
import rx.functions.Func1;

/**
 * Stateless, so one shared instance is reused; each item must be an az.
 */
final class RealmResultsEntityFunction implements Func1 {

    private static final RealmResultsEntityFunction INSTANCE = new RealmResultsEntityFunction();

    private RealmResultsEntityFunction() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((az) o).e();
    }
}
