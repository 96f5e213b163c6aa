package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PLong;

/**
 * Stores a LONG (heavy Integer) digit value.
 * 
 */
public class MLong extends MData<PLong, MLong>
{
	public MLong()
	{
	}

	/**
	 * 'l' is the one-byte profile code identifying long metadata.
	 */
	public static byte getProfileType()
	{
		return 'l';
	}

}
