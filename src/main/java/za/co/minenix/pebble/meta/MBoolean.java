/*
 * Describes a PBoolean and can hold three display labels as a string array under KEY_OPTIONS.
 */
package za.co.minenix.pebble.meta;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PBoolean;

/**
 * Stores a boolean (yes/no) value.
 * 
 */
public class MBoolean extends MData<PBoolean, MBoolean>
{
	public static String KEY_OPTIONS = "options";

	public MBoolean()
	{
	}

	public static byte getProfileType()
	{
		return 'F';
	}

	/**
	 * Labels are stored in the order yes, no, unknown, and getOptions returns that same order.
	 */
	public void setOptions(String yesLabel, String noLabel, String unknownLabel)
	{
		data.setArray(new String[] { yesLabel, noLabel, unknownLabel }, KEY_OPTIONS);
	}

	public String[] getOptions()
	{
		return data.getArrayItemsString(KEY_OPTIONS);
	}
}
