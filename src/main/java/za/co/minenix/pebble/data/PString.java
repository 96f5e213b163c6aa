/*
 * Wraps a Java string together with a one-byte sub-type tag (plain, description, note and so on)
 * and converts it to and from the Pebble binary stream, the UTF text form and JSON. A plain string
 * uses type byte 115. Any other sub-type is written under type byte 83 with the sub-type byte
 * placed before the data, and reading that form restores the type to 115 while keeping the
 * sub-type. JSON carries only the text.
 */
package za.co.minenix.pebble.data;

import java.io.ByteArrayOutputStream;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MString;

public class PString extends PData<MString>
{
    public static final byte TYPE_PLAIN = 0;
    public static final byte TYPE_DESCRIPTION = 1;
    public static final byte TYPE_MESSAGE = 2;
    public static final byte TYPE_NOTE = 3;
    public static final byte TYPE_KEYWORD = 4;
    public static final byte TYPE_HASHTAG = 5;
    public static final byte TYPE_COMMENT = 6;
    public static final byte TYPE_PARAGRAPH = 7;

    String value = null;
    /**
     * Any byte value is accepted here; only 0 to 7 have names in getSubTypeString.
     */
    byte subType = TYPE_PLAIN;

    public PString()
    {
        super();
        setType((byte) 115);
    }

    public PString(String str)
    {
        super();
        this.value = str;
        setType((byte) 115);
    }

    public PString(String str, byte subType)
    {
        super();
        this.value = str;
        this.subType = subType;
        setType((byte) 115);
    }

    @Override
    public boolean isNull()
    {
        return value == null;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception
    {
        long size = 0;

        if (subType != TYPE_PLAIN)
        {
            // This extra byte is present only when toStreamType has written 83, and fromStreamData
            // reads it back only in that case.
            out.writeByte(subType);
            size += 1;
        }

        if (value == null)
        {
            // Null is marked by a single -1 in place of a length, which fromStreamData turns back
            // into a null value.
            out.writeByte(-1);
            size += 1;
        }
        else
        {
            byte[] bytes = value.getBytes(Pebble.CHARSET_UTF8);
            int bytesLength = bytes.length;

            // Counts both the length prefix and the UTF-8 byte count, so a non-ASCII string
            // reports more bytes than it has characters.
            size += out.writeDynamicLength((long) bytesLength);
            size += bytesLength;

            if (bytesLength > 0)
            {
                out.write(bytes);
            }
        }
        return size;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception
    {
        out.writeByte(subType == TYPE_PLAIN ? 115 : 83);
        return 1;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception
    {
        long size = 0;

        if (getType() == 83)
        {
            subType = in.readByte();
            size += 1;
        }

        long valueLength = in.readDynamicLength();

        // The length prefix is counted as 1 byte for lengths below 128 and 9 bytes otherwise, and
        // the null marker counts as 1.
        size += valueLength >= 128 ? 9 : 1;

        if (valueLength > -1)
        {
            // Reads in pieces of at most 8192 bytes so that the declared length alone does not
            // size one large allocation. For example, 10000 bytes are read as 8192 and then 1808.
            byte[] chunk = new byte[(int) Math.min(valueLength, 8192)];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
            long remaining = valueLength;

            while (remaining > 0)
            {
                if (remaining < chunk.length)
                {
                    chunk = new byte[(int) remaining];
                }
                in.readFully(chunk);
                buffer.write(chunk, 0, chunk.length);
                remaining -= chunk.length;
            }

            if (valueLength > 0)
            {
                size += valueLength;
            }

            value = new String(buffer.toByteArray(), Pebble.CHARSET_UTF8);
        } else value = null;

        // Resets the type to plain, because toStreamType decides between 115 and 83 from subType
        // alone when writing.
        setType((byte) 115);

        return size;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setValue(String value, byte subType)
    {
        this.value = value;
        this.subType = subType;
    }

    public byte getSubType()
    {
        return subType;
    }

    public void setSubType(byte mSubType)
    {
        this.subType = mSubType;
    }

    @Override
    public String toStringPrefix(String prefix)
    {
        String str = toPrint();

        if (str.length() == 0)
        {
            // Both a null value and an empty string print as "NULL", with no sub-type or class
            // suffix.
            return "NULL";
        }

        String subTypeString = getSubTypeString();

        return str + (subType == 0 ? "" : " [" + subTypeString + "]") + " (PString)";
    }

    public String getSubTypeString()
    {
        String subTypeString;
        switch (subType)
        {
            case TYPE_PLAIN:
                subTypeString = "plain";
                break;
            case TYPE_DESCRIPTION:
                subTypeString = "description";
                break;
            case TYPE_MESSAGE:
                subTypeString = "message";
                break;
            case TYPE_NOTE:
                subTypeString = "note";
                break;
            case TYPE_KEYWORD:
                subTypeString = "keyword";
                break;
            case TYPE_HASHTAG:
                subTypeString = "hashtag";
                break;
            case TYPE_COMMENT:
                subTypeString = "comment";
                break;
            case TYPE_PARAGRAPH:
                subTypeString = "paragraph";
                break;
            default:
                // Sub-type values outside 0 to 7 get an empty name, so toStringPrefix shows them
                // as " []".
                subTypeString = "";
        }
        return subTypeString;
    }

    @Override
    public String toPrint()
    {
        return value != null ? value : "";
    }

    @Override
    public long toUtf(PebbleOutputString out)
    {
        // The sub-type goes out as a decimal string argument only when it is not plain, which is
        // how fromUtfData tells the two cases apart.
        return out.toUtfGeneric((byte) 115, value, subType != TYPE_PLAIN ? new String[]{"" + subType} : null);
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception
    {
        long size = 0;
        UtfGeneric ugeneric = in.getUtfGeneric();

        size += ugeneric.totalLength;

        if ((ugeneric.args != null) && (ugeneric.args.length > 0))
        {
            // A non-numeric argument or one outside the byte range makes Byte.parseByte throw, and
            // that exception reaches the caller.
            subType = Byte.parseByte(ugeneric.args[0]);
        }

        value = ugeneric.value;

        return size;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception
    {
        // The sub-type is not written, so after reading JSON back a string keeps whatever sub-type
        // the reading instance already had, which is plain for a new one.
        return out.writeValueString(value);
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception
    {
        value = in.readValueString();
    }

    public static byte getProfileType()
    {
        return 115;
    }

    @Override
    public void cleanValue()
    {

    }
}
