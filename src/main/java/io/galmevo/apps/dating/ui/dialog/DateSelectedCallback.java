/*
 * Callback receiving the date the user picked as a LocalDate.
 */
package io.galmevo.apps.dating.ui.dialog;

import org.threeten.bp.LocalDate;

public interface DateSelectedCallback {
    void onDateSelected(LocalDate date);
}
