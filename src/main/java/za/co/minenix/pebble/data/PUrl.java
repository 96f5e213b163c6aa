package za.co.minenix.pebble.data;

import java.io.IOException;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MUrl;

/**
 * Stores a url value. Can optionally contain a mime type.
 * 
 */
public class PUrl extends PData<MUrl>
{
	/**
	 * A null value is the null state; mimeType is optional and independent of it.
	 */
	String value = null;
	String mimeType;

	public static byte getProfileType()
	{
		return 'w';
	}

	/**
	 * Set type value to the url profile type.
	 */
	public PUrl()
	{
		setType(PUrl.getProfileType());
	}

	/**
	 * Constructor which set type and value.
	 * 
	 */
	public PUrl(String value, String mimeType)
	{
		this.value = value;
		this.mimeType = mimeType;
		setType(PUrl.getProfileType());
	}

	@Override
	public void cleanValue()
	{
		this.value = null;
		this.mimeType = null;
	}

	/**
	 * Is the value equal to the NULL value? For this PUrl, null value is null.
	 * 
	 * @return Boolean
	 */
	@Override
	public boolean isNull()
	{
		return value == null;
	}

	/**
	 * Gets value from this PUrl.
	 * 
	 * @return String
	 */
	public String getValue()
	{
		return this.value;
	}

	/**
	 * Gets mimeType from this PUrl.
	 * 
	 * @return String
	 */
	public String getMimeType()
	{
		return this.mimeType;
	}

	/**
	 * Sets the mime type.
	 * 
	 */
	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	/**
	 * Sets the value.
	 * 
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Writes the value(value size plus value) of this PData to the argument {@link za.co.minenix.pebble.PebbleOutputStream}.
	 * 
	 * @return long representing the total number of bytes written to the passed stream
	 */
	@Override
	public long toStreamData(PebbleOutputStream stream) throws Exception
	{
		// Layout: a short holding 1 + mime bytes + url bytes, then a one-byte mime length, the
		// mime bytes and the UTF-8 url. Example: a 9-byte mime type and an 8-byte url write short
		// 18, 20 bytes in all. For null, only the short -1 is written.
		long bytes = 0;
		if (value != null)
		{
			byte[] labelBytes = value.getBytes(Pebble.CHARSET_UTF8);
			int mimeSize = 0;
			byte[] mimeBytes = null;
			if (mimeType != null)
			{
				mimeBytes = mimeType.getBytes();
				mimeSize = mimeBytes.length;
			}
			stream.writeShort(mimeSize + labelBytes.length + 1);
			stream.writeByte((byte) mimeSize);
			if (mimeSize > 0)
				stream.write(mimeBytes);
			stream.write(labelBytes);
			bytes = 3 + (mimeSize + labelBytes.length);
		}
		else
		{
			stream.writeShort(-1);
			bytes = 2;
		}
		return bytes;
	}

	/**
	 * Writes the value type protocol of this PData to the argument {@link za.co.minenix.pebble.PebbleOutputStream}.
	 * 
	 * @return long representing the total number of bytes written to the passed stream
	 */
	@Override
	public long toStreamType(PebbleOutputStream stream) throws Exception
	{
		stream.writeByte(PUrl.getProfileType());
		return 1;
	}

	/**
	 * Reads the value, mimetype (and their respective lengths) from the argument {@link za.co.minenix.pebble.PebbleInputStream}.
	 * 
	 * @return long representing the total number of bytes read from the passed stream
	 */
	@Override
	public long fromStreamData(PebbleInputStream stream) throws Exception
	{
		long bytes = 2;

		// The short covers the mime length byte, the mime bytes and the url bytes, so the url size
		// is the short minus 1 minus the mime size. A negative size throws IOException instead of
		// allocating an array.
		short labelSize = stream.readShort();
		int mimeSize = 0;
		if (labelSize > -1)
		{
			mimeSize = stream.readByte() & 0xFF;
			int stringSize = labelSize - 1 - mimeSize;
			if (mimeSize < 0 || stringSize < 0)
				throw new IOException("Invalid url data: size " + labelSize + ", mime type size " + mimeSize);
			if (mimeSize > 0)
			{
				byte[] mimeBytes = new byte[mimeSize];
				stream.readFully(mimeBytes);
				mimeType = new String(mimeBytes, Pebble.CHARSET_UTF8);
			}
			byte[] labelBytes = new byte[stringSize];
			stream.readFully(labelBytes);
			this.value = new String(labelBytes, Pebble.CHARSET_UTF8);
			bytes += labelSize;
		}
		else
			this.value = null;
		// The count is the 2-byte prefix plus the size the prefix declared.
		return bytes;
	}

	@Override
	public String toStringPrefix(String prefix)
	{
		String val = toPrint();
		val = val.length() == 0 ? "NULL" : val;
		// The mime type is shown in brackets after the url, which is the form fromJsonData splits
		// apart.
		String type = mimeType == null ? "" : " [" + mimeType + "]";
		return val + type + " (PUrl)";
	}

	@Override
	public String toPrint()
	{
		if (this.value != null)
			return this.value;
		return "";
	}

	@Override
	public long toUtf(PebbleOutputString stream)
	{
		// The mime type travels as the single extra argument, and fromUtfData reads it back from
		// args[0].
		return stream.toUtfGeneric(PUrl.getProfileType(), value, mimeType != null ? new String[] { mimeType } : null);
	}

	@Override
	public long fromUtfData(PebbleInputString stream) throws Exception
	{
		UtfGeneric utfGeneric = stream.getUtfGeneric();
		long count = utfGeneric.totalLength;
		value = utfGeneric.value;
		if (utfGeneric.args != null && utfGeneric.args.length > 0)
			mimeType = utfGeneric.args[0];
		return count;
	}

	@Override
	public long toJsonData(PebbleOutputJson stream) throws Exception
	{
		// A null url is written as the literal string "null".
		return stream.writeValueString(getValue() != null ? getValue() : "null");
	}

	@Override
	public void fromJsonData(PebbleInputJson stream) throws Exception
	{
		// A null input, or the "null" text that toJsonData writes for a null url, leaves both
		// fields unchanged.
		String value = stream.readValueString();
		if(value == null || value.equals("null"))
			return;
		int lastBracket = value.lastIndexOf(" [");
		int lastBracketClose = value.lastIndexOf("]");
		String type = null;
		if (lastBracket != -1 && lastBracketClose == value.length() - 1)
		{
			type = value.substring(lastBracket + 2, lastBracketClose);
			value = value.substring(0, lastBracket).trim();
		}
		mimeType = type;
		this.value = value;
	}

}
