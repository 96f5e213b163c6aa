/*
 * Wraps a single byte for the binary stream (one byte after the 'b' tag), the UTF text form (its
 * decimal text) and JSON (a number).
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
import za.co.minenix.pebble.meta.MByte;

/**
 * <p>Wrapper class to encapsulate a byte type; -128 marks a null value
 */
public class PByte extends PData<MByte> {
    byte value = -128;

    public PByte() {
        setType((byte)'b');
    }

    public PByte(byte value) {
        this.value = value;
        setType((byte)'b');
    }

    @Override
    public boolean isNull() {
        return this.value == -128;
    }

    public byte getValue() {
        return value;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    public long toStreamType(PebbleOutputStream output) throws Exception {
        output.writeByte((byte) 'b');
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream output) throws Exception {
        output.writeByte(value);
        return 1;
    }

    @Override
    public long fromStreamData(PebbleInputStream input) throws Exception {
        value = input.readByte();
        return 1;
    }

    @Override
    public String toStringPrefix(String tabs) {
        return this.value != -128 ? (this.value + " (PByte)") : "NULL (PByte)";
    }

    @Override
    public String toPrint() {
        return this.value != -128 ? this.value + "" : "";
    }

    @Override
    public long toUtf(PebbleOutputString output) {
        // A null value is passed as null text; on reading, empty text restores -128.
        long total = output.toUtfGeneric((byte)'b',this.value != -128 ? this.value + "" : null);
        return total;
    }

    @Override
    public long fromUtfData(PebbleInputString input) throws Exception {
        UtfGeneric utf = input.getUtfGeneric();
        long total = utf.totalLength;
        if (utf.value.length() > 0) {
            // Throws NumberFormatException for text outside -128 to 127.
            value = Byte.parseByte(utf.value);
        } else {
            value = -128;
        }
        return total;
    }

    @Override
    public long toJsonData(PebbleOutputJson output) throws Exception {
        return output.writeValueByte(getValue());
    }

    @Override
    public void fromJsonData(PebbleInputJson input) throws Exception {
        // The long is narrowed by a cast that keeps its low eight bits: 300 becomes 44, and 128
        // becomes -128, which reads as null.
        this.value = (byte)input.readValueLong();
    }

    @Override
    public void cleanValue() {

    }

    public static byte getProfileType() {
        return 'b';
    }

}
