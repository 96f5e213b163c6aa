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
import za.co.minenix.pebble.meta.MToken;

/**
 * Stores a token string.
 * 
 */
public class PToken extends PData<MToken>
{
	/**
	 * null is the null value; an empty string counts as a value.
	 */
	String value = null;

	public static byte getProfileType()
	{
		return 'T';
	}

	/**
	 * De-serialization constructor. Set type value to the token profile type.
	 */
	public PToken()
	{
		setType(PToken.getProfileType());
	}

	/**
	 * Set type value and token value to the token profile type and passed string token value respectively.
	 * 
	 */
	public PToken(String value)
	{
		this.value = value;
		setType(PToken.getProfileType());
	}

	@Override
	public void cleanValue()
	{
		this.value = null;
	}

	/**
	 * Is the value equal to the NULL value? For this PToken, null value is null.
	 * 
	 * @return Boolean
	 */
	@Override
	public boolean isNull()
	{
		return this.value == null;
	}

	/**
	 * Gets value from this PToken.
	 * 
	 * @return String
	 */
	public String getValue()
	{
		return this.value;
	}

	/**
	 * Sets the token.
	 * 
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Writes the value to the argument {@link za.co.minenix.pebble.PebbleOutputStream}.
	 * 
	 * @return long representing the total number of bytes written to the passed stream
	 */
	@Override
	public long toStreamData(PebbleOutputStream stream) throws Exception
	{
		// The length prefix is a 2-byte short holding the UTF-8 byte count, or -1 for null. So
		// "abc" writes 5 bytes and null writes 2.
		long bytes = 2;
		if (this.value != null)
		{
			byte[] labelBytes = this.value.getBytes(Pebble.CHARSET_UTF8);
			stream.writeShort(labelBytes.length);
			stream.write(labelBytes);
			bytes+=labelBytes.length;
		}
		else
			stream.writeShort(-1);
		return bytes;
	}

	/**
	 * Writes the type protocol identifier to the argument {@link za.co.minenix.pebble.PebbleOutputStream}.
	 * 
	 * @return long representing the total number of bytes written to the passed stream
	 */
	@Override
	public long toStreamType(PebbleOutputStream stream) throws Exception
	{
		stream.writeByte(PToken.getProfileType());
		return 1;
	}

	/**
	 * Reads the value from the argument PebbleInputStream.
	 * 
	 * @return long representing the total number of bytes read from the passed stream
	 */
	@Override
	public long fromStreamData(PebbleInputStream stream) throws Exception
	{
		// Mirrors toStreamData: a negative length gives null, and the count includes the 2-byte
		// prefix.
		long bytes = 2;

		short labelSize = stream.readShort();
		if (labelSize > -1)
		{
			byte[] labelBytes = new byte[labelSize];
			stream.readFully(labelBytes);
			this.value = new String(labelBytes, Pebble.CHARSET_UTF8);
			bytes+=labelBytes.length;
		}
		else
			this.value = null;
		return bytes;
	}

	@Override
	public String toStringPrefix(String prefix)
	{
		String val = toPrint();
		// Both a null token and an empty token print as "NULL".
		return (val != null && val.length() > 0 ? val : "NULL") + " (PToken)";
	}

	@Override
	public String toPrint()
	{
		if (value != null)
			return value;
		return "";
	}

	@Override
	public long toUtf(PebbleOutputString stream)
	{
		return stream.toUtfGeneric(PToken.getProfileType(), value);
	}

	@Override
	public long fromUtfData(PebbleInputString stream) throws Exception
	{
		UtfGeneric utfGeneric = stream.getUtfGeneric();
		// The value is taken as given, with no conversion.
		value = utfGeneric.value;
		return utfGeneric.totalLength;
	}

	@Override
	public long toJsonData(PebbleOutputJson stream) throws Exception
	{
		return stream.writeValueString(value);
	}

	@Override
	public void fromJsonData(PebbleInputJson stream) throws Exception
	{
		value = stream.readValueString();
	}

}
