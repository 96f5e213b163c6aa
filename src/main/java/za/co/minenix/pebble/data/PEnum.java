/*
 * Holds an enum constant by its string name and converts it between the binary stream, the UTF
 * text form and JSON under type byte 111. Unlike the other string types, its binary form uses one
 * signed length byte, so a name can take at most 127 UTF-8 bytes, and -1 marks null. A null value
 * is the empty state for isNull, toPrint and cleanValue.
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MEnum;

public class PEnum extends PData<MEnum>
{
	/**
	 * Null means no constant is set.
	 */
	String	value	= null;

	/** Constructor */
	public PEnum()
	{
		setType(PEnum.getProfileType());
	}

	/** Constructor */
	public PEnum(String value)
	{
		setValue(value);
		setType(PEnum.getProfileType());
	}

	@Override
	public void cleanValue()
	{
		value = null;
	}

	@Override
	public boolean isNull()
	{
		return value == null;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String s)
	{
		value = s;
	}

	@Override
	public long toStreamType(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeByte(111);
		return 1;
	}

	@Override
	public long toStreamData(PebbleOutputStream sOut) throws Exception
	{
		long length = 0;

		if (value != null)
		{
			// convert the string into utf8, get the length and store in settings
			byte ba[] = value.getBytes(Pebble.CHARSET_UTF8);
			// A signed byte holds at most 127, so a longer name cannot be described by the
			// one-byte length prefix.
			if (ba.length > 127)
				throw new Exception("Enum is longer than 127 characters. Cannot stream : " + this);

			// write the length and string array into stream
			sOut.writeByte(ba.length);
			sOut.write(ba);
			// For example, "RED" writes 1 + 3 = 4 bytes.
			length = 1 + ba.length;
		}
		else
		{
			sOut.writeByte(-1);
			length = 1;
		}

		return length;
	}

	@Override
	public long fromStreamData(PebbleInputStream sIn) throws Exception
	{
		// A negative length byte is taken as the null marker and consumes only that one byte, so
		// the method returns 1.
		long length = 0;

		// get the length
		long lengthString = sIn.readByte();

		// check the length is not the null marker
		if (lengthString > -1)
		{
			// get the string
			byte[] ain = new byte[(int) lengthString];
			sIn.readFully(ain);

			value = new String(ain, Pebble.CHARSET_UTF8);
			// The returned count is the length byte plus the name bytes, the same total the writer
			// reported.
			length = 1 + lengthString;
		}
		else
			length = 1;

		return length;
	}

	@Override
	public String toStringPrefix(String tab)
	{
		String s = toPrint();
		if (s.length() == 0)
			s = "NULL";
		return s + " (PEnum)";
	}

	@Override
	public String toPrint()
	{
		if (value != null)
			return value;

		return "";
	}

	@Override
	public long toUtf(PebbleOutputString sOut)
    {
		// The type code passed here must match getProfileType.
		return sOut.toUtfGeneric((byte) 111, value);
    }

	@Override
    public long fromUtfData(PebbleInputString sIn) throws Exception
    {
		UtfGeneric gen = sIn.getUtfGeneric();
		long length = gen.totalLength;
		value = gen.value;

		return length;
    }

	@Override
	public long toJsonData(PebbleOutputJson sOut) throws Exception
	{
		return sOut.writeValueString(value);
	}

	@Override
	public void fromJsonData(PebbleInputJson sIn) throws Exception
	{
		value = sIn.readValueString();
	}

	/**
	 * Type code 111 must stay equal to the literals in toStreamType and toUtf.
	 */
	public static byte getProfileType()
	{
		return 111;
	}
}
