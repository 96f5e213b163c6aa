/*
 * Metadata descriptor for PBinary values, reporting the byte 'n' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PBinary;

/**
 * Describes binary data.
 * 
 */
public class MBinary extends MData<PBinary, MBinary>
{

	public MBinary()
	{
	}

	public static byte getProfileType()
	{
		return 'n';
	}
}
