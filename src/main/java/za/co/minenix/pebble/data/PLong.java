/*
 * Holds a 64-bit long and converts it to a binary stream (type byte 108 followed by eight data
 * bytes), a generic UTF text record and a JSON value. Long.MIN_VALUE is reserved as the null
 * marker. isNull, toPrint and toUtf all check for it, so that value cannot be stored as a real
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
import za.co.minenix.pebble.meta.MLong;

public class PLong extends PData<MLong> {

    // long value.
    long value;

    // set the value to null by default.
    public PLong() {
        // Long.MIN_VALUE marks null; every text writer checks for it before printing the number.
        value = Long.MIN_VALUE;
        setType((byte) 108);
    }

    public PLong(long val) {
        value = val;
        setType((byte) 108);
    }

    @Override
    public boolean isNull() {
        return value == Long.MIN_VALUE;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        // Writes only the type code and reports 1 byte; the eight value bytes come from
        // toStreamData, so both must be called, type first.
        out.writeByte(108);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {
        out.writeLong(value);
        return 8;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {
        value = in.readLong();
        return 8;
    }

    @Override
    public String toStringPrefix(String prefix) {
        String p = toPrint();
        return (p.length() == 0 ? "NULL" : p) + " (PLong)";
    }

    @Override
    public String toPrint() {
        return value != Long.MIN_VALUE ? value + "" : "";
    }

    @Override
    public long toUtf(PebbleOutputString out) {
        // A null value is passed as a null string; fromUtfData maps the empty value back to the
        // marker.
        return out.toUtfGeneric((byte) 108, value != Long.MIN_VALUE ? value + "" : null);
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {
        // long value
        UtfGeneric result = in.getUtfGeneric();
        long totalLength = result.totalLength;

        if (result.value.length() > 0) {
            // Throws NumberFormatException for text outside the long range or not in decimal form.
            value = Long.parseLong(result.value);
        } else {
            value = Long.MIN_VALUE;
        }

        return totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        // The raw field is passed on, so a null long goes out as Long.MIN_VALUE rather than as a
        // JSON null.
        return out.writeValueLong(value);
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        value = in.readValueLong();
    }

    @Override
    public void cleanValue() {
    }

    public static byte getProfileType() {
        return (byte) 108;
    }
}
