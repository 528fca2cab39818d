package io.galmevo.apps.dating.ui.main.more.history;

import io.grpc.Status;

/**
 * Maps each Status value to whatever the activity's getErrorMessage returns.
 */
final class ResultFunction implements rx.functions.Func1 {
    private final HistoryActivity activity;

    private ResultFunction(HistoryActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Func1 create(HistoryActivity activity) {
        return new ResultFunction(activity);
    }

    @Override
    public Object call(Object o) {
        // A value that is not a Status throws ClassCastException here.
        return activity.getErrorMessage((Status) o);
    }
}
