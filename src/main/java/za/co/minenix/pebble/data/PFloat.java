/*
 * Wraps a single float, with NaN as the null state, and converts it to a fixed four-byte binary
 * value, a UTF text form and JSON under type byte 102. isNull, toPrint and toUtf all test for NaN,
 * so an unset value prints as NULL and goes out as a null UTF value.
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MFloat;

public class PFloat extends PData<MFloat>
{
	/**
	 * NaN is the unset marker and there is no separate null flag, so a real NaN cannot be told
	 * apart from no value.
	 */
	float	value	= Float.NaN;

	/** Constructor */
	public PFloat()
	{
		setType(PFloat.getProfileType());
	}

	/** Constructor */
	public PFloat(float f)
	{
		value = f;
		setType(PFloat.getProfileType());
	}

	@Override
	public boolean isNull()
	{
		return Float.isNaN(value);
	}

	@Override
	public void cleanValue()
	{
	}

	public float getValue()
	{
		return value;
	}

	public String getValueString()
	{
		// Formatting is left to Parse.formatDecimal, while toUtf uses Java's own float-to-string
		// conversion instead.
		return Parse.formatDecimal(value);
	}

	public void setValue(float f)
	{
		value = f;
	}

	@Override
	public long toStreamType(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeByte(102);
		return 1;
	}

	@Override
	public long toStreamData(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeFloat(value);
		// The binary form is always four bytes, whatever the value, NaN included.
		return 4;
	}

	@Override
	public long fromStreamData(PebbleInputStream sIn) throws Exception
	{
		value = sIn.readFloat();
		return 4;
	}

	@Override
	public String toStringPrefix(String tab)
	{
		String s = toPrint();
		if (s.length() == 0)
			s = "NULL";
		return s + " (PFloat)";
	}

	@Override
	public String toPrint()
	{
		if (!Float.isNaN(value))
			return getValueString();

		return "";
	}

	@Override
	public long toUtf(PebbleOutputString sOut)
    {
		// Float.toString gives text such as "1.5", and null is passed when the value is unset.
		return sOut.toUtfGeneric((byte) 102, !Float.isNaN(value) ? value+"" : null);
    }

	@Override
    public long fromUtfData(PebbleInputString sIn) throws Exception
    {
		UtfGeneric gen = sIn.getUtfGeneric();
		long length = gen.totalLength;
		// An empty string reads back as NaN, which is null; any other text must parse with
		// Float.parseFloat, or a NumberFormatException is thrown.
		if (gen.value.length() > 0)
			value = Float.parseFloat(gen.value);
		else
			value = Float.NaN;

		return length;
    }

	@Override
	public long toJsonData(PebbleOutputJson sOut) throws Exception
	{
		return sOut.writeValueFloat(value);
	}

	@Override
	public void fromJsonData(PebbleInputJson sIn) throws Exception
	{
		value = sIn.readValueFloat();
	}

	public static byte getProfileType()
	{
		// Type code 102 must stay equal to the literals in toStreamType and toUtf.
		return 102;
	}
}
