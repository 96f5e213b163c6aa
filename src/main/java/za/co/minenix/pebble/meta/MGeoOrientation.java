package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PGeoOrientation;

/**
 * Stores orientation data like from a compass source
 * 
 */
public class MGeoOrientation extends MData<PGeoOrientation, MGeoOrientation>
{

	/**
	 * Describes compass-style orientation; no profile code is declared here.
	 */
	public MGeoOrientation()
	{
	}

}
