/*
 * Metadata descriptor for PInt values, reporting the byte 'i' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PInt;

/**
 * Stores an INT (integer) value.
 * 
 */
public class MInt extends MData<PInt, MInt>
{

	public MInt()
	{
	}

	public static byte getProfileType()
	{
		return 'i';
	}
}
