/*
 * Holds a single optional string of type 't' and converts it to and from the binary stream, UTF
 * text and JSON forms. In the binary form, a non-null value is written as a dynamic length
 * followed by its UTF-8 bytes, and null as a single -1 byte. fromStreamData reads that layout back
 * through readBlock.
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
import za.co.minenix.pebble.meta.MTel;

public class PTel extends PData<MTel> {
    String value = null;

    public PTel() {
        this.value = null;
        setType((byte) 't');
    }

    public PTel(String value) {
        this.value = value;
        setType((byte) 't');
    }

    public static byte getProfileType() {
        return (byte) 't';
    }

    public void cleanValue() {
        value = null;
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

    /**
     * Returns the bytes written after the type byte: the length prefix size plus the UTF-8 byte
     * count, or 1 for null. The count is in UTF-8 bytes, so "é" counts 2 and returns 3 in total.
     */
    public long toStreamData(PebbleOutputStream inStrm) throws Exception {
        long totalWritten = 0;
        if (value != null) {
            byte[] byteStr = value.getBytes(Pebble.CHARSET_UTF8);
            long byteStrLength = byteStr.length;
            totalWritten += inStrm.writeDynamicLength(byteStrLength);
            inStrm.write(byteStr);
            totalWritten += byteStrLength;
        } else {
            inStrm.writeByte(-1);
            totalWritten++;
        }
        return totalWritten;
    }

    @Override
    public long toStreamType(PebbleOutputStream inStrm) throws Exception {
        inStrm.writeByte((byte) 't');
        return 1;
    }

    public long fromStreamData(PebbleInputStream inStrm) throws Exception {
        long dataLength = inStrm.readDynamicLength();
        // Assumes a one-byte length prefix up to 127 and nine bytes above that. A length below
        // zero is read as null, matching the -1 byte toStreamData writes for null.
        long lenSize = (dataLength > 127 ? 9 : 1);
        if (dataLength > -1) {
            byte[] byteStr = readBlock(inStrm, dataLength);
            value = new String(byteStr, Pebble.CHARSET_UTF8);
            // Example: a 12-byte value returns 1 + 12 = 13.
            lenSize += dataLength;
        } else {
            value = null;
        }
        return lenSize;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the buffer grows with the bytes
     * actually read.
     */
    private static byte[] readBlock(PebbleInputStream inStrm, long length) throws Exception {
        if (length > Integer.MAX_VALUE) {
            throw new Exception("Invalid PTel length '" + length + "'");
        }
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream((int) Math.min(length, 8192));
        byte[] chunk = new byte[(int) Math.min(length, 8192)];
        long remaining = length;
        while (remaining > 0) {
            int n = (int) Math.min(remaining, chunk.length);
            if (n != chunk.length) {
                chunk = new byte[n];
            }
            inStrm.readFully(chunk);
            baos.write(chunk, 0, n);
            remaining -= n;
        }
        return baos.toByteArray();
    }

    @Override
    public String toStringPrefix(String indent) {
        String str = toPrint();
        // Null and empty values both print as NULL.
        return (str.length() == 0 ? "NULL" : str) + " (PTel)";
    }

    @Override
    public String toPrint() {
        return (value != null ? value : "");
    }

    @Override
    public long toUtf(PebbleOutputString inStrm) {
        return inStrm.toUtfGeneric((byte) 't', value);
    }

    @Override
    public long fromUtfData(PebbleInputString inStrm) throws Exception {
        UtfGeneric utfGen = inStrm.getUtfGeneric();
        // Returns the whole generic element's length as reported by the input, not the string
        // length.
        long dataLength = utfGen.totalLength;
        value = utfGen.value;
        return dataLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson json) throws Exception {
        return json.writeValueString(value);
    }

    @Override
    public void fromJsonData(PebbleInputJson json) throws Exception {
        value = json.readValueString();
    }
}
