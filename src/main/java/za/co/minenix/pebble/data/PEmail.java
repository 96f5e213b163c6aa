/*
 * Holds an email address as a nullable string and converts it between the binary stream, the UTF
 * text form and JSON under type byte 101. A null value is the empty state: isNull, toPrint and
 * cleanValue all work on the same null check, and the binary writer emits a single -1 byte for it.
 * The binary form is a variable-size length prefix followed by the UTF-8 bytes, and fromStreamData
 * reads that layout back and counts the same bytes.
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
import za.co.minenix.pebble.meta.MEmail;

public class PEmail extends PData<MEmail>
{
	/**
	 * Null means no address, and every converter treats null, not an empty string, as the unset
	 * state.
	 */
	String	value	= null;

	/** Constructor */
	public PEmail()
	{
		// Both constructors take the type code from getProfileType, so it stays in step with
		// toStreamType and toUtf.
		setType(PEmail.getProfileType());
	}

	/** Constructor */
	public PEmail(String value)
	{
		this.value = value;
		setType(PEmail.getProfileType());
	}

	@Override
	public boolean isNull()
	{
		return value == null;
	}

	@Override
	public void cleanValue()
	{
		value = null;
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
			// convert the string into utf8, get the length and store in transporter
			byte ba[] = value.getBytes(Pebble.CHARSET_UTF8);
			long MyLength = ba.length;
			// write the length and string array into stream
			length = sOut.writeDynamicLength(MyLength);
			sOut.write(ba);
			length += ba.length;
		}
		else
		{
			// A single -1 byte stands in for null, so a reader can tell an absent address from an
			// empty one, which is written as length zero.
			sOut.writeByte(-1);
			length = 1;
		}

		return length;
	}

	@Override
	public long toStreamType(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeByte(101);
		return 1;
	}


	@Override
	public long fromStreamData(PebbleInputStream sIn) throws Exception
	{
		long length = 0;
		//
		// get the length of the string
		//
		long lengthString = sIn.readDynamicLength();
		// The count treats the prefix as one byte for sizes up to 127 and nine bytes above that,
		// so the returned total matches what was consumed.
		if (lengthString > 127)
		{
			length = 9;
		}
		else
		{
			length = 1;
		}

		// check the length is not the null marker
		if (lengthString > -1)
		{
			// This keeps the int cast and the array allocation below within sizes a Java array can
			// hold.
			if (lengthString > Integer.MAX_VALUE - 8)
				throw new Exception("Email length out of range. Cannot read stream : " + lengthString);

			// get the string
			byte[] ain = new byte[(int) lengthString];
			sIn.readFully(ain);

			// change from ArrayByte to Utf8
			value = new String(ain, Pebble.CHARSET_UTF8);
			// For example, a 5-byte address gives 1 + 5 = 6.
			length = length + lengthString;
		}
		else
			value = null;

		return length;
	}

	@Override
	public String toStringPrefix(String tab)
	{
		String s = toPrint();
		// Both null and an empty address print as NULL.
		if (s.length() == 0)
			s = "NULL";
		return s + " (PEmail)";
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
		return sOut.toUtfGeneric((byte) 101, value);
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
	 * Type code 101 must stay equal to the literals in toStreamType and toUtf.
	 */
	public static byte getProfileType()
	{
		return 101;
	}
}
