/*
 * Metadata descriptor for PBitmask values, reporting the byte 'a' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PBitmask;

/**
 * Describes a bitmask.
 * 
 */
public class MBitmask extends MData<PBitmask, MBitmask>
{

	public static byte getProfileType()
	{
		return 'a';
	}
	public MBitmask()
	{
	}

}
