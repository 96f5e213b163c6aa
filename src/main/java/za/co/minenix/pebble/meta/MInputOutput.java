package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PInputOutput;

/**
 * Stores a type representing the input and output of a entity.
 */
public class MInputOutput extends MData<PInputOutput, MInputOutput>
{
	public MInputOutput()
	{
	}

	/**
	 * 'j' differs from the uppercase 'J' used by MLevel.
	 */
	public static byte getProfileType()
	{
		return 'j';
	}
}
