/*
 * Metadata descriptor for PNull values, reporting the byte 'B' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PNull;

/**
 * Stores empty data.
 * 
 */
public class MNull extends MData<PNull, MNull>
{
	public static byte getProfileType()
	{
		return 'B';
	}

	public MNull()
	{
	}
}
