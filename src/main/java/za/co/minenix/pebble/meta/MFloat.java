package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PFloat;

/**
 * Stores a light digit, floating point value (float).
 * 
 */
public class MFloat extends MData<PFloat, MFloat>
{

	public MFloat()
	{
	}

	/**
	 * 'f' differs from the uppercase 'F' used by MBoolean.
	 */
	public static byte getProfileType()
	{
		return 'f';
	}
}
