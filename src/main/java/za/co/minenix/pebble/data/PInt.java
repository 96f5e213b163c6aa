/*
 * Holds a 32-bit int and converts it to a binary stream (type byte 105 followed by four data
 * bytes), a generic UTF text record and a JSON value. Integer.MIN_VALUE is reserved as the null
 * marker. isNull, toPrint and toUtf all check for it, so that value can never be stored as a real
 * number. Each reader overwrites the field in place, and the stream and UTF readers return how
 * many bytes they used so the caller can move on through a larger record.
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
import za.co.minenix.pebble.meta.MInt;

public class PInt extends PData<MInt> {

    // int value.
    int value;

    // set the value to null by default.
    public PInt() {
        // Integer.MIN_VALUE marks null; every text writer checks for it before printing the
        // number.
        value = Integer.MIN_VALUE;
        setType((byte) 105);
    }

    public PInt(int val) {
        value = val;
        setType((byte) 105);
    }

    @Override
    public boolean isNull() {
        return value == Integer.MIN_VALUE;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        // Writes only the type code and reports 1 byte; the four value bytes come from
        // toStreamData.
        out.writeByte(105);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {
        out.writeInt(value);
        return 4;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {
        value = in.readInt();
        return 4;
    }

    @Override
    public String toStringPrefix(String prefix) {
        String p = toPrint();
        return (p.length() == 0 ? "NULL" : p) + " (PInt)";
    }

    @Override
    public String toPrint() {
        return value != Integer.MIN_VALUE ? value + "" : "";
    }

    @Override
    public long toUtf(PebbleOutputString out) {
        // A null value is passed as a null string; fromUtfData maps the empty value back to the
        // marker.
        return out.toUtfGeneric((byte) 105, value != Integer.MIN_VALUE ? value + "" : null);
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {
        // value
        UtfGeneric result = in.getUtfGeneric();
        long totalLength = result.totalLength;

        if (result.value.length() > 0) {
            // Throws NumberFormatException for text that is not a decimal int, such as "12.5".
            value = Integer.parseInt(result.value);
        } else {
            value = Integer.MIN_VALUE;
        }

        return totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        // The raw field is passed on, so a null int goes out as Integer.MIN_VALUE rather than as a
        // JSON null.
        return out.writeValueInt(value);
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        // The long is narrowed to int, which keeps only its low 32 bits; for example 4294967297
        // becomes 1.
        value = (int) in.readValueLong();
    }

    @Override
    public void cleanValue() {
    }

    public static byte getProfileType() {
        return (byte) 105;
    }
}
