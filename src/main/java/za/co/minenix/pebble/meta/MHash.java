/*
 * Metadata descriptor for PHash values, reporting the byte 'Q' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PHash;

/**
 * Stores hashed values.
 * 
 */
public class MHash extends MData<PHash, MHash>
{
	public MHash()
	{
	}

	public static byte getProfileType()
	{
		return 'Q';
	}
}
