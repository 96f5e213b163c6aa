/*
 * Metadata descriptor for PByte values, reporting the byte 'b' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PByte;

/**
 * 
 * Stores a byte value.
 * 
 */
public class MByte extends MData<PByte, MByte>
{
	public MByte()
	{
	}

	public static byte getProfileType()
	{
		return 'b';
	}
}
