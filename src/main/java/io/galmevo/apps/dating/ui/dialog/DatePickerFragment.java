/*
 * Builds a date picker dialog whose starting date comes from the fragment arguments, and reports
 * choices to the DateSelectedCallback given to setListener: a LocalDate from onDateSet, or null
 * from onClearDate. The dialog is built on a ResourceFixingContext, so its string lookups go
 * through ResourceFixingResources. With no listener set, both report methods do nothing.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import io.galmevo.apps.dating.R;

import java.util.Calendar;

import org.threeten.bp.LocalDate;

public class DatePickerFragment extends DialogFragment {

    private DateSelectedCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ResourceFixingContext resourceFixingContext = new ResourceFixingContext(this, getActivity());

        int year, month, day;

        Calendar calendar = Calendar.getInstance();
        year = 1991;
        month = 2;
        day = 15;
        // When arguments exist they replace all three defaults; Bundle.getInt returns 0 for a
        // missing key, so a bundle without these keys gives year, month and day 0.
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("date.year");
            month = args.getInt("date.month");
            day = args.getInt("date.day");
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(resourceFixingContext, null, year, month, day);
        // The dialog gets no date-set listener; both buttons are set here with listeners that hold
        // this fragment.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_set), DatePickerClickListener.create(this, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), DialogClickListener.create(this));
        return dialog;
    }

    final void onDateSet(DatePickerDialog dateDialog, DialogInterface dialog, int which) {
        if (listener != null) {
            DatePicker datePicker = dateDialog.getDatePicker();
            // DatePicker months run from 0 while LocalDate.of expects 1 to 12, so picker month 2
            // becomes month 3.
            listener.onDateSelected(LocalDate.of(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
    }

    final void onClearDate(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onDateSelected(null);
        }
    }

    public void setListener(DateSelectedCallback listener) {
        this.listener = listener;
    }
}
