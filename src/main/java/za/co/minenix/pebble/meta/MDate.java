package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PDate;

/**
 * Stores a date record (e.g. day, month year).
 * 
 */
public class MDate extends MData<PDate, MDate>
{
	/**
	 * 'H' is the date code; date-time uses 'D'.
	 */
	public static byte getProfileType()
	{
		return 'H';
	}

	public MDate()
	{
	}

}
