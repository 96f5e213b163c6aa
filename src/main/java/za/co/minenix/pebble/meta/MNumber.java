/*
 * Metadata descriptor for PNumber values, reporting the byte 'v' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PNumber;

/**
 * Stores a number.
 * 
 */
public class MNumber extends MData<PNumber, MNumber>
{
	public static byte getProfileType()
	{
		return 'v';
	}

	public MNumber()
	{
	}
}
