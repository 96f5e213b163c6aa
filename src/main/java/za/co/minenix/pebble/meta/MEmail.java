/*
 * Metadata descriptor for PEmail values, reporting the byte 'e' as its profile type.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PEmail;

/**
 * Stores a email as string.
 * 
 */
public class MEmail extends MData<PEmail, MEmail>
{

	public static byte getProfileType()
	{
		return  'e';
	}

	public MEmail()
	{
	}

}
