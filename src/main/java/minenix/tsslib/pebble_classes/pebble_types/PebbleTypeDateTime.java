/*
 * Edits and shows a PDateTime while keeping the edited moment as epoch milliseconds in
 * dateTimeValue. buildGuiEdit fills that field and adds a non-focusable box with this object as
 * its click listener. A click opens a date picker; onDateSet stores the date, refreshes the box
 * and opens a 24-hour time picker, and onTimeSet stores hour and minute. saveData writes
 * dateTimeValue to the PDateTime only after buildGuiEdit has run.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.data.PDateTime;

public class PebbleTypeDateTime extends PebbleType implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private EditText dateValue;
    /**
     * Working value in epoch milliseconds. The pickers change only this field, and the data item
     * sees it only through saveData.
     */
    long dateTimeValue ;

    public PebbleTypeDateTime() {

    }

    @Override
    public void buildGuiEdit() {
        setLabel();

        dateValue = new EditText(wRootGet()) ;
        PDateTime dataItem = (PDateTime) wState.getItemValue() ;
        // check that the value was set
        dateTimeValue = dataItem.getValue() ;
        // A negative value counts as unset and starts the pickers at the current time.
        if (dateTimeValue < 0) {

            dateTimeValue = System.currentTimeMillis();
        }

        dateValue.setFocusable(false);

        updateTextbox();
        dateValue.setOnClickListener(this);
        applyValueStyleTextEdit(dateValue) ;
        layout.addView(dateValue) ;
    }

    /**
     * Reformats dateTimeValue with Parse.formatDate; both picker callbacks call it so the box
     * follows the working value.
     */
    public void updateTextbox() {

        // display
        String dateString = Parse.formatDate(dateTimeValue) ;
        dateValue.setText(dateString);
    }

    @Override
    public void buildGuiView() {
        setLabel() ;

        PDateTime dataItem = (PDateTime) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        tv.setText(dataItem.getValueString()) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public void saveData() {

        // dateValue is created only in buildGuiEdit; in view mode there is nothing to save.
        if (dateValue == null) {
            return;
        }
        PDateTime dt = (PDateTime) wState.getItemValue() ;
        dt.setValue(dateTimeValue);
    }

    @Override
    public void wInitIds() {

        label  = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value) ;
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

        // Clicks on any other view are ignored.
        if (view == dateValue) {

            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(dateTimeValue);

            int year = currentCal.get(Calendar.YEAR);
            // Calendar months start at 0, as DatePickerDialog expects, so the value is passed
            // without conversion.
            int month = currentCal.get(Calendar.MONTH);
            int day = currentCal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePicker = new DatePickerDialog(wRootGet(), this, year, month, day);
            datePicker.show();
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

        // Seconds and milliseconds from the previous value are kept.
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(dateTimeValue);

        currentCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        currentCal.set(Calendar.MINUTE, minute);
        dateTimeValue = currentCal.getTimeInMillis() ;

        updateTextbox();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(dateTimeValue);
        currentCal.set(Calendar.DAY_OF_MONTH, 1); // reset the day first so changing the month can't roll over

        currentCal.set(Calendar.YEAR, year);
        // The month arrives zero-based from the picker, so 0 is January.
        currentCal.set(Calendar.MONTH, month);
        currentCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dateTimeValue = currentCal.getTimeInMillis() ;

        updateTextbox();

        // update the time now
        int hour = currentCal.get(Calendar.HOUR_OF_DAY);
        int min = currentCal.get(Calendar.MINUTE);
        // The time picker starts from the hour and minute already in the value; cancelling it
        // keeps the new date with the old time.
        TimePickerDialog timePicker = new TimePickerDialog(wRootGet(), this, hour, min, true);
        timePicker.show();
    }
}
