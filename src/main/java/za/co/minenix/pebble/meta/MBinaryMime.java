/*
 * Metadata descriptor for PBinaryMime values; it declares only an empty constructor.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PBinaryMime;

public class MBinaryMime extends MData<PBinaryMime, MBinaryMime>
{

	public MBinaryMime()
	{
	}

}
