package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PId;

/**
 * Stores numbers that represent ids or certain numbering sequences.
 * 
 */
public class MId extends MData<PId, MId>
{

	public MId()
	{
	}

	/**
	 * 'q' differs from the uppercase 'Q' used by MHash.
	 */
	public static byte getProfileType()
	{
		return 'q';
	}
}
