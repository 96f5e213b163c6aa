package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PGeoCoordinates;

/**
 * Stores a geographical coordinate consisting of a latitude and longitude.
 * 
 * 
 */
public class MGeoCoordinates extends MData<PGeoCoordinates, MGeoCoordinates>
{

	public MGeoCoordinates()
	{
	}

	/**
	 * 'c' differs from the uppercase 'C' used by MCurrency.
	 */
	public static byte getProfileType()
	{
		return 'c';
	}
}
