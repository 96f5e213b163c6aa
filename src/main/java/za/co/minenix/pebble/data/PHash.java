/*
 * Holds a hash as a nullable string and converts it between the binary stream, the UTF text form
 * and JSON under type byte 81. The binary form is a two-byte length prefix followed by the UTF-8
 * bytes, with a length of -1 standing for null. The reader mirrors that layout and returns the
 * same byte count the writer reported. A null value is the empty state for isNull, toPrint and
 * cleanValue.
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
import za.co.minenix.pebble.meta.MHash;

public class PHash extends PData<MHash>
{
	/**
	 * Null means no hash is set.
	 */
	String	value	= null;

	/** Constructor */
	public PHash()
	{
		setType(PHash.getProfileType());
	}

	/** Constructor */
	public PHash(String value)
	{
		this.value = value;
		setType(PHash.getProfileType());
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
	public long toStreamData(PebbleOutputStream sOut) throws Exception
	{
		long length = 0;

		if (value != null)
		{
			// convert the string into utf8, get the length and store as a short
			// in
			// transporter
			byte ba[] = value.getBytes(Pebble.CHARSET_UTF8);
			int MyLength = ba.length;

			// write the length and string array into stream
			sOut.writeShort(MyLength);
			sOut.write(ba);
			// For example, "abc" writes 2 + 3 = 5 bytes.
			length = 2 + MyLength;
		}
		else
		{
			// A length of -1 marks null, which is distinct from an empty hash written with length
			// 0.
			sOut.writeShort(-1);
			length = 2;
		}

		return length;
	}

	@Override
	public long toStreamType(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeByte(81);
		return 1;
	}

	@Override
	public long fromStreamData(PebbleInputStream sIn) throws Exception
	{
		long length = 0;

		// get the length
		int MyLength = sIn.readShort();
		// The prefix always counts as two bytes, so a null value returns 2, matching the writer.
		length = 2;

		// check the length is not the null marker
		if (MyLength > -1)
		{
			// get the string
			byte[] ain = new byte[MyLength];
			sIn.readFully(ain);

			// change from ArrayByte to Utf8
			value = new String(ain, Pebble.CHARSET_UTF8);
			// The total is the prefix plus the string bytes, the same figure toStreamData returns.
			length = 2 + MyLength;
		}
		else
			value = null;

		return length;
	}

	@Override
	public String toStringPrefix(String tab)
	{
		String s = toPrint();
		if (s.length() == 0)
			s = "NULL";
		return s + " (PHash)";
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
		return sOut.toUtfGeneric((byte) 81, value);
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
	
	public static byte getProfileType()
	{
		// Type code 81 must stay equal to the literals in toStreamType and toUtf.
		return 81;
	}
}
