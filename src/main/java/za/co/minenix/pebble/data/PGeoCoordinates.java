/*
 * Holds a two-axis coordinate pair as the doubles x and y, each truncated to seven decimal places
 * on input, and converts it to binary, UTF text and JSON forms under type byte 99. A NaN axis
 * means unset, and the pair counts as null only when both axes are NaN. The binary form stores
 * each axis as a scaled int with x first, but the text forms put y first, "y;x" for UTF and "y, x"
 * for JSON, so the readers must keep the same order.
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MGeoCoordinates;

public class PGeoCoordinates extends PData<MGeoCoordinates>
{
	/**
	 * A scale of 1e7 keeps seven decimals: 28.12345678 * 1e7 = 281234567.8, the int cast drops the
	 * .8, and dividing gives 28.1234567. Values past about ±214.748 exceed int range when scaled,
	 * and Java's cast clamps them to the int limits.
	 */
	final static double	precisionFactor	= 10000000;
	double				x				= Double.NaN;
	double				y				= Double.NaN;

	/** Constructor */
	public PGeoCoordinates()
	{
		setType(PGeoCoordinates.getProfileType());
	}

	/** Constructor */
	public PGeoCoordinates(double T, double E)
	{
		// T goes to y and E goes to x. The cast truncates toward zero, so -1.23456789 becomes
		// -1.2345678.
		x = (int) (E * precisionFactor) / precisionFactor;
		y = (int) (T * precisionFactor) / precisionFactor;
		setType(PGeoCoordinates.getProfileType());
	}

	@Override
	public boolean isNull()
	{
		// If only one axis is NaN, the pair is not null, and that axis prints as "NaN".
		return Double.isNaN(x) && Double.isNaN(y);
	}

	@Override
	public void cleanValue()
	{}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
	
	public void setXY(double T, double E)
	{
		x = (int) (E * precisionFactor) / precisionFactor;
		y = (int) (T * precisionFactor) / precisionFactor;
	}

	public void setX(double value)
	{
		x = (int) (value * precisionFactor) / precisionFactor;
	}

	public void setY(double value)
	{
		y = (int) (value * precisionFactor) / precisionFactor;
	}

	@Override
	public long toStreamType(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeByte(99);
		return 1;
	}

	@Override
	public long toStreamData(PebbleOutputStream sOut) throws Exception
	{
		// An unset (NaN) coordinate goes out as Integer.MIN_VALUE, which no real coordinate gives.
		sOut.writeInt(Double.isNaN(x) ? Integer.MIN_VALUE : (int) (x * precisionFactor));
		sOut.writeInt(Double.isNaN(y) ? Integer.MIN_VALUE : (int) (y * precisionFactor));
		// The binary form is two four-byte ints, x then y.
		return 8;
	}

	@Override
	public long fromStreamData(PebbleInputStream sIn) throws Exception
	{
		int streamX = sIn.readInt();
		int streamY = sIn.readInt();
		// This reverses the scaling: 281234567 / 1e7 = 28.1234567.
		x = streamX == Integer.MIN_VALUE ? Double.NaN : (double) streamX / precisionFactor;
		y = streamY == Integer.MIN_VALUE ? Double.NaN : (double) streamY / precisionFactor;
		return 8;
	}

	@Override
	public String toStringPrefix(String tab)
	{
		String s = toPrint();
		if (s.length() == 0)
			s = "NULL";
		return s + " (PGeoCoordinates)";
	}

	@Override
	public String toPrint()
	{
		if (!isNull())
			return y + ", " + x;

		return "";
	}

	@Override
	public long toUtf(PebbleOutputString sOut)
    {
		// An unset axis leaves its side empty, so y 1.5 with x unset gives "1.5;".
		return sOut.toUtfGeneric((byte) 99, (!Double.isNaN(y) ? y+"" : "")+";"+(!Double.isNaN(x) ? x+"" : ""));
    }

	@Override
    public long fromUtfData(PebbleInputString sIn) throws Exception
    {
		UtfGeneric gen = sIn.getUtfGeneric();
		long length = gen.totalLength;

		// keep empty parts so a missing coordinate reads back as NaN
		String parts[] = gen.value.split(";", -1);
		// Input without a ';' gives only one part, so the parts[1] access throws
		// ArrayIndexOutOfBoundsException.
		if (parts[0].length() > 0)
			y = Double.parseDouble(parts[0]);
		else
			y = Double.NaN;
		if (parts[1].length() > 0)
			x = Double.parseDouble(parts[1]);
		else
			x = Double.NaN;

		return length;
    }

	@Override
	public long toJsonData(PebbleOutputJson sOut) throws Exception
	{
		// JSON reuses toPrint, so a null pair is written as an empty string.
		return sOut.writeValueString(toPrint());
	}

	@Override
	public void fromJsonData(PebbleInputJson sIn) throws Exception
	{
		// A JSON null leaves the current values untouched.
		String val = sIn.readValueString();
		if (val == null)
			return;

		// only if format matches the string
		if (!val.isEmpty() && val.contains(", "))
		{
			String[] parts = val.split(", ");
			if (parts.length > 1)
			{
				// Parse errors are swallowed and no truncation is applied. If only the second part
				// fails, y is already updated while x keeps its old value.
				try
				{
					// values saved as y, x
					y = Double.valueOf(parts[0]);
					x = Double.valueOf(parts[1]);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public static byte getProfileType()
	{
		// Type code 99 must stay equal to the literals in toStreamType and toUtf.
		return 99;
	}
}
