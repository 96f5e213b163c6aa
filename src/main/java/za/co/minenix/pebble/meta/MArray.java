/*
 * Describes a PArray by keeping its settings in a backing data pebble, each under its KEY_
 * constant. The subtype and mode are bytes, the GUI type is a string, the options are a string map
 * and the template is a nested pebble. Setters return this so calls can be chained.
 */
package za.co.minenix.pebble.meta;

import java.util.Map;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PArray;

/**
 * Define an array of data
 * 
 */
public class MArray extends MData<PArray, MArray>
{
	public static String KEY_GUI_TYPE = "guiType";
	public static String KEY_MODE = "mode";
	public static String KEY_OPTIONS = "options";
	public static String KEY_SUBTYPE = "subtype";
	public static String KEY_TEMPLATE = "template";

	// Mode
	public static byte MODE_STATIC = 1;
	public static byte MODE_DYNAMIC = 2;

	// GUI
	public static String TYPE_GUI_CUSTOM = "custom";
	public static String TYPE_GUI_CHECKBOX = "checkbox";
	public static String TYPE_GUI_SELECTOR = "selector";

	public static byte getProfileType()
	{
		return 'O';
	}

	public MArray setSubType(byte type)
	{
		data.setByte(type, KEY_SUBTYPE);
		return this;
	}

	public byte getSubType()
	{
		return data.getByte(KEY_SUBTYPE);
	}

	public MArray setMode(byte type)
	{
		data.setByte(type, KEY_MODE);
		return this;
	}

	public byte getMode()
	{
		return data.getByte(KEY_MODE);
	}

	/**
	 * Forces the subtype to 115 before storing, so the subtype changes even when options is null
	 * and nothing else is written; a later setSubType call overwrites it.
	 */
	public MArray setOptions(Map<String, String> options)
	{
		setSubType((byte) 115);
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

	/**
	 * Reads through getPebbleOrCreate, not getStruct as getOptionsPebble does.
	 */
	public Pebble getTemplatePebble()
	{
		return getDataPebble().getPebbleOrCreate(KEY_TEMPLATE);
	}

	public Pebble setTemplatePebble(Pebble template)
	{
		return getDataPebble().setPebble(template, KEY_TEMPLATE);
	}

	public MArray setGuiType(String value)
	{
		getDataPebble().setString(value, KEY_GUI_TYPE);
		return this;
	}

	public String getGuiType()
	{
		return getDataPebble().getString(KEY_GUI_TYPE);
	}
}
