/*
 * Metadata descriptor for PChar values, reporting the byte 'A' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PChar;

/**
 * Stores a single char.
 * 
 */
public class MChar extends MData<PChar, MChar>
{

	public MChar()
	{
	}

	public static byte getProfileType()
	{
		return 'A';
	}
}
