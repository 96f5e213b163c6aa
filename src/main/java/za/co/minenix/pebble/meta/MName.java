package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PName;

/**
 * Stores a type for a name, e.g. title, first name, surname etc.
 * 
 */
public class MName extends MData<PName, MName>
{

	/**
	 * 'E' differs from the lowercase 'e' used by MEmail.
	 */
	public static byte getProfileType()
	{
		return 'E';
	}

	public MName()
	{
	}

}
