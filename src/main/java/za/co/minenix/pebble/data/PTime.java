package za.co.minenix.pebble.data;

import java.text.NumberFormat;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MTime;

/**
 * Stores a time record (e.g. hours, minutes, seconds) as the number of seconds since midnight.
 * 
 */
public class PTime extends PData<MTime>
{
	/**
	 * Shared formatter pads to exactly two integer digits with no fraction, so 5 prints as "05".
	 */
	static NumberFormat numberFormat;
	static
	{
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumIntegerDigits(2);
		numberFormat.setMinimumIntegerDigits(2);
		numberFormat.setMaximumFractionDigits(0);
	}

	/**
	 * Integer.MIN_VALUE marks "no time"; any other value is read as seconds since midnight.
	 */
	int value = Integer.MIN_VALUE;	// NULL

	/**
	 * 'I' is the byte written by toStreamType and toUtf; it differs from the lowercase 'i' used by
	 * MInt.
	 */
	public static byte getProfileType()
	{
		return 'I';
	}

	/**
	 * Set type value to the time profile type.
	 */
	public PTime()
	{
		setType(PTime.getProfileType());
	}

	/**
	 * Set type and value. Value is number of seconds since midnight.
	 * 
	 */
	public PTime(int value)
	{
		setValue(value);
		setType(PTime.getProfileType());
	}

	/**
	 * Constructor for PTime that accepts a string representing the time. The string must conform to the format accepted by setValue(String value).
	 * 
	 */
	public PTime(String value)
	{
		setValue(value);
		setType(PTime.getProfileType());
	}

	/**
	 * Is the value equal to the NULL value? For this PTime, null value is Integer.MIN_VALUE.
	 * 
	 * @return Boolean
	 */
	@Override
	public boolean isNull()
	{
		return this.value == Integer.MIN_VALUE;
	}

	/**
	 * Returns the number of seconds since midnight which represents the time.
	 * 
	 * @return Integer
	 */
	public int getValue()
	{
		return this.value;
	}

	/**
	 * Format of the time is hh:mm:ss.
	 * 
	 */
	public String getValueString()
	{
		// Worked example: 45296 seconds gives 56 s, 754 min, 12 h, 34 min, so the result is
		// "12:34:56".
		int seconds = getValue() % 60;
		int minutes = getValue() / 60;
		int hours = minutes / 60;
		int minutes2 = minutes % 60;
		synchronized (numberFormat)
		{
			return numberFormat.format(hours) + ":" + numberFormat.format(minutes2) + ":" + numberFormat.format(seconds);
		}
	}

	/**
	 * Format of the time is h:mm am/pm.
	 * 
	 */
	public String getValueStringHuman()
	{
		// Worked example: 47100 seconds gives 785 min, hour 13 shown as 1, so the result is "1:05
		// pm".
		int minutes = this.getValue() / 60;

		int hours = minutes / 60;
		minutes = minutes % 60;
		// Hours 0 and 12 both display as 12; am or pm is decided from the unreduced hour below.
		hours = hours < 12 ? hours : hours - 12;
		if (hours == 0)
			hours = 12;
		synchronized (numberFormat)
		{
			return hours + ":" + numberFormat.format(minutes) + (this.getValue() / 60 / 60 >= 12 ? " pm" : " am");
		}
	}

	/**
	 * Parses and sets the value as seconds since midnight. Format of the time is hh:mm:ss.
	 * 
	 */
	public void setValue(String value)
	{
		// Accepts "hh", "hh:mm" or "hh:mm:ss"; missing parts count as zero and parts after the
		// third are ignored. The running total is in seconds, so "08:30" gives 30600. A
		// non-numeric part throws NumberFormatException.
		String[] parts = value.split(":");
		int minutes = Integer.parseInt(parts[0]) * 60 * 60;
		if (parts.length >= 2)
			minutes += Integer.parseInt(parts[1]) * 60;
		if (parts.length >= 3)
			minutes += Integer.parseInt(parts[2]);
		setValue(minutes);
	}

	/**
	 * Sets the number of seconds since midnight which represents the time.
	 * 
	 * @param value
	 *            The value.
	 */
	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * Writes the type of this PData (the time profile type) to the argument {@link za.co.minenix.pebble.PebbleOutputStream}.
	 * 
	 * @return long representing the total number of bytes written to the passed stream
	 */
	@Override
	public long toStreamType(PebbleOutputStream stream) throws Exception
	{
		stream.writeByte(PTime.getProfileType());
		return 1;
	}

	/**
	 * Writes the amount of seconds since midnight of this PData to the argument {@link za.co.minenix.pebble.PebbleOutputStream}.
	 * 
	 * @return long representing the total number of bytes written to the passed stream
	 */
	@Override
	public long toStreamData(PebbleOutputStream stream) throws Exception
	{
		// The null marker is written unchanged as the fixed 4 bytes, so a null time survives a
		// stream round trip.
		stream.writeInt(value);
		return 4;
	}

	/**
	 * Reads the amount of seconds since midnight of this PData from the argument {@link za.co.minenix.pebble.PebbleInputStream}.
	 * 
	 * @return long representing the total number of bytes read from the passed stream
	 */
	@Override
	public long fromStreamData(PebbleInputStream stream) throws Exception
	{
		this.value = stream.readInt();
		return 4;
	}

	@Override
	public String toStringPrefix(String prefix)
	{
		String value = toPrint();
		// toPrint returns an empty string only for the null marker, which is shown here as "NULL".
		return (value.length() == 0 ? "NULL" : value) + " (PTime)";
	}

	@Override
	public String toPrint()
	{
		if (this.value != Integer.MIN_VALUE)
			return this.getValueStringHuman();
		return "";
	}

	@Override
	public void cleanValue()
	{
	}

	@Override
	public long toUtf(PebbleOutputString stream)
	{
		// A null time passes a null value; otherwise the seconds are sent as a decimal string,
		// which fromUtfData parses back.
		String val = null;
		if (value != Integer.MIN_VALUE)
			val = value + "";
		return stream.toUtfGeneric(PTime.getProfileType(), val);
	}

	@Override
	public long fromUtfData(PebbleInputString stream) throws Exception
	{
		UtfGeneric utfGeneric = stream.getUtfGeneric();
		long count = utfGeneric.totalLength;
		// An empty value restores the null marker, mirroring toUtf.
		if (utfGeneric.value.length() > 0)
			value = Integer.parseInt(utfGeneric.value);
		else
			value = Integer.MIN_VALUE;
		return count;
	}

	@Override
	public long toJsonData(PebbleOutputJson stream) throws Exception
	{
		// JSON carries only "hh:mm", so 45296 is written as "12:34". Seconds are dropped and do
		// not come back through fromJsonData.
		int value = getValue();
		if (isNull())
			return stream.writeValueNull();
		int hours = value / 3600;
		int minutes = (value % 3600) / 60; // % 3600 leaves the seconds within the hour
		return stream.writeValueString((hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes);
	}

	@Override
	public void fromJsonData(PebbleInputJson stream) throws Exception
	{
		// Parsed with setValue(String), so the "hh:mm" text written by toJsonData is accepted.
		String text = stream.readValueString();
		// A JSON null, as toJsonData writes for a null time, restores the null marker.
		if (text == null || text.isEmpty() || text.equals("null"))
			value = Integer.MIN_VALUE;
		else
			setValue(text);
	}
}
