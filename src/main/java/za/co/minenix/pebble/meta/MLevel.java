package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PLevel;

/**
 * Stores a level (e.g. water level, control level...)
 * 
 */
public class MLevel extends MData<PLevel, MLevel>
{

	public static byte getProfileType()
	{
		// 'J' differs from the lowercase 'j' used by MInputOutput.
		return 'J';
	}

	public MLevel()
	{
	}

}
