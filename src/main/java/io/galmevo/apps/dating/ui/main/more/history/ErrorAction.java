/*
 * Forwards errors from an rx stream to HistoryActivity.showError. Each value is cast to Throwable,
 * so any other type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.more.history;

final class ErrorAction implements rx.functions.Action1 {
    private final HistoryActivity activity;

    private ErrorAction(HistoryActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(HistoryActivity activity) {
        return new ErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.showError((Throwable) o);
    }
}
