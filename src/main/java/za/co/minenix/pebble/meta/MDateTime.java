package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PDateTime;

/**
 * Stores a date-time record (e.g. day, month year, - hours, minutes, seconds.).
 * 
 */
public class MDateTime extends MData<PDateTime, MDateTime>
{

	/**
	 * 'D' differs from the lowercase 'd' used by MDouble.
	 */
	public static byte getProfileType()
	{
		return 'D';
	}

	public MDateTime()
	{
	}

}
