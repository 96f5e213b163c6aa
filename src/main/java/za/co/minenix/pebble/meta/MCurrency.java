/*
 * Metadata descriptor for PCurrency values, reporting the byte 'C' as its profile type byte.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PCurrency;

/**
 * Stores a currency value.
 * 
 */
public class MCurrency extends MData<PCurrency, MCurrency>
{

	public static byte getProfileType()
	{
		return 'C';
	}

	public MCurrency()
	{
	}

	public MCurrency setMeNow()
	{
		return this;
	}

}
