/*
 * Defers EditProfileActivity.runWithTextAndDate as an RxJava Action0 that carries a string and a
 * threetenbp LocalDate, both fixed at creation. LocalDate is immutable, so the captured date
 * cannot change before the call runs.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action0;
import org.threeten.bp.LocalDate;

final class EditProfileStringDateAction implements Action0 {
    private final EditProfileActivity activity;
    private final String text;
    private final LocalDate date;

    private EditProfileStringDateAction(EditProfileActivity activity, String text, LocalDate date) {
        this.activity = activity;
        this.text = text;
        this.date = date;
    }

    public static Action0 create(EditProfileActivity activity, String text, LocalDate date) {
        return new EditProfileStringDateAction(activity, text, date);
    }

    @Override
    public void call() {
        EditProfileActivity.runWithTextAndDate(activity, text, date);
    }
}
