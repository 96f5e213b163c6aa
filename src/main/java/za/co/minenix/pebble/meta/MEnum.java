/*
 * Describes a PEnum by keeping a string map of options and a GUI type string in the backing data
 * pebble, under KEY_OPTIONS and KEY_GUI_TYPE; setters return this for chaining.
 */
package za.co.minenix.pebble.meta;

import java.util.Map;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PEnum;

/**
 * Defines an enum with a map of options.
 * 
 */
public class MEnum extends MData<PEnum, MEnum>
{
	public static String KEY_GUI_TYPE = "guiType";
	public static String KEY_OPTIONS = "options";

	// GUI
	public static String TYPE_GUI_DROPDOWN = "dropdown"; // drop down selector
	public static String TYPE_GUI_SELECTOR = "selector";
	public static String TYPE_GUI_RADIO = "radio"; // radio buttons
	public static String TYPE_GUI_CUSTOM = "custom";

	public static byte getProfileType()
	{
		return 'o';
	}

	/**
	 * A null map is ignored and leaves any options already stored in place; getOptions reads them
	 * back through the same key.
	 */
	public MEnum setOptions(Map<String, String> options)
	{
		if (options != null)
			getDataPebble().setStringMap(options, KEY_OPTIONS);
		return this;
	}

	public Map<String, String> getOptions()
	{
		return stringMapFromPebble(getOptionsPebble());
	}

	public Pebble getOptionsPebble()
	{
		return getDataPebble().getStruct(KEY_OPTIONS);
	}

	public MEnum setGuiType(String value)
	{
		getDataPebble().setString(value, KEY_GUI_TYPE);
		return this;
	}

	public String getGuiType()
	{
		return getDataPebble().getString(KEY_GUI_TYPE);
	}
}
