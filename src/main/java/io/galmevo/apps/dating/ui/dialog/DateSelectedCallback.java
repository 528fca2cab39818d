package io.galmevo.apps.dating.ui.dialog;

public interface DateSelectedCallback {
    /**
     * Receives the selected date once the user has picked one.
     */
    void onDateSelected(org.threeten.bp.g date);
}
