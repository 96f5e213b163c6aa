/*
 * Holds small static helpers. It offers a null-or-empty string test and a process-wide increasing
 * id counter. Two helpers open the platform date and time pickers, each starting at the current
 * moment, and append the user's choice to a TextView.
 */
package minenix.tsslib.utility;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

public class Util {
	/**
	 * Starts at 0, so the first id returned is 1; ids are unique only within one run of the
	 * process.
	 */
	private static int nextId = 0;
	public static Boolean Empty(String value) {
		return (value == null || value.isEmpty());
	}

	/**
	 * Synchronized so concurrent callers never get the same id from the read-increment-write.
	 */
	public synchronized static int getNextId() {
		Util.nextId = Util.nextId + 1;
		return Util.nextId;
	}

	// Appends the picked date to the target as "yyyy-MM-dd ".
	public static void getDatePicker(Context context, TextView target){
		final Calendar c = Calendar.getInstance();

		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year, monthOfYear, dayOfMonth) -> {
			// The picker's month is zero-based, hence the +1. Months and days below 10 get a
			// leading zero, so January 5 2024 appends "2024-01-05 ".
			target.append(year
					+ "-" + ((monthOfYear + 1) > 0 && (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1))
					+ "-" + (dayOfMonth > 0 && dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth)) + " ");
		}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}

	// Appends the picked time to the target as "hour:minute".
	public static void getTimePicker(Context context, TextView target, boolean is24hr) {
		final Calendar c = Calendar.getInstance();

		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);

		// The picker opens at the current hour and minute; the chosen values are appended as plain
		// integers, so 14:30 appends "14:30".
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> target.append(hourOfDay + ":" + minute), mHour, mMinute, is24hr);
		timePickerDialog.show();
	}

}
