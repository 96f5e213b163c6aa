/*
 * Holds a text name that may be null and converts it to a length-prefixed UTF-8 stream (type byte
 * 69 first), a generic UTF record and a JSON string. On the stream, a null name is a single 0xff
 * byte. A non-null name is a dynamic length followed by that many bytes. fromStreamData mirrors
 * this: it treats a negative length as null and reads the bytes in bounded chunks. Unlike the
 * numeric types, null here is a Java null, and cleanValue resets the name to it.
 */
package za.co.minenix.pebble.data;

import java.io.ByteArrayOutputStream;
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
import za.co.minenix.pebble.meta.MName;

public class PName extends PData<MName> {

    String value;

    public PName() {
        value = null;
        setType((byte) 69);
    }

    public PName(String name) {
        value = name;
        setType((byte) 69);
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        out.writeByte(69);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {
        long ret = 0;

        if (value != null) {
            // The length counts encoded UTF-8 bytes, not characters: "é" is 1 char but 2 bytes.
            byte[] valueB = value.getBytes(Pebble.CHARSET_UTF8);
            // The returned count comes from writeDynamicLength, so the total reflects however many
            // header bytes it used.
            ret += out.writeDynamicLength(valueB.length);
            out.write(valueB);
            ret += valueB.length;
        } else {
            // A single 0xff byte stands in for a length prefix to mark a null name.
            out.writeByte((byte) 0xff);
            ret += 1;
        }

        return ret;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {
        long ret = 0;

        long valueL = in.readDynamicLength();
        // Header size is derived from the decoded length: anything over 0x7f is counted as 9
        // bytes, otherwise 1. A 200-byte name therefore returns 9 + 200 = 209.
        if (valueL > 0x7f) {
            ret += 9;
        } else {
            ret += 1;
        }

        // Only a negative length means null; length 0 yields an empty, non-null string.
        if (valueL > -1) {
            if (valueL > Integer.MAX_VALUE) {
                throw new IOException("Invalid name length: " + valueL);
            }
            // text, read in chunks so the buffer only grows with the data received
            ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) Math.min(valueL, 8192));
            long remaining = valueL;
            // For example, a 20000-byte name is read as 8192, 8192 and 3616 bytes, so memory grows
            // only as the bytes actually arrive.
            while (remaining > 0) {
                byte[] chunk = new byte[(int) Math.min(remaining, 8192)];
                in.readFully(chunk);
                buffer.write(chunk, 0, chunk.length);
                remaining -= chunk.length;
            }
            value = new String(buffer.toByteArray(), Pebble.CHARSET_UTF8);
            ret += valueL;
        } else {
            value = null;
        }

        return ret;
    }

    @Override
    public String toStringPrefix(String prefix) {
        String p = toPrint();
        return (p.length() == 0 ? "NULL" : p) + " (PName)";
    }

    @Override
    public String toPrint() {
        return (value != null ? value : "");
    }

    @Override
    public long toUtf(PebbleOutputString out) {
        return out.toUtfGeneric((byte) 69, value);
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {
        UtfGeneric result = in.getUtfGeneric();
        long totalLength = result.totalLength;
        // Stores whatever text the record held, including an empty string, without a null check.
        value = result.value;
        return totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        return out.writeValueString(value);
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        value = in.readValueString();
    }

    @Override
    public void cleanValue() {
        // Resets the name to null, so isNull becomes true.
        value = null;
    }

    public static byte getProfileType() {
        return (byte) 69;
    }
}
