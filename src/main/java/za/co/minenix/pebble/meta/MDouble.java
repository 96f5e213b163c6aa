package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PDouble;

/**
 * Stores a heavy digit, floating point value (double).
 * 
 */
public class MDouble extends MData<PDouble, MDouble>
{

	public MDouble()
	{
	}

	/**
	 * 'd' differs from the uppercase 'D' used by MDateTime.
	 */
	public static byte getProfileType()
	{
		return 'd';
	}
}
