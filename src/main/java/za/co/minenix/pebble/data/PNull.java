/*
 * Represents an explicit null entry. It has a type code (66) but no payload in any form. The
 * stream methods write and read zero data bytes, the UTF reader only consumes the record and
 * reports its length, and the JSON form is a JSON null. isNull is always true, so callers can
 * treat this like any other typed value that holds nothing.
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
import za.co.minenix.pebble.meta.MNull;

public class PNull extends PData<MNull> {

    // instance
    public static final PNull instance = new PNull();

    public PNull() {
        setType((byte) 66);
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        out.writeByte(66);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {
        // There is no payload: only the type byte from toStreamType reaches the stream.
        return 0;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {
        return 0;
    }

    @Override
    public String toStringPrefix(String prefix) {
        return "(PNull)";
    }

    @Override
    public String toPrint() {
        return "";
    }

    @Override
    public long toUtf(PebbleOutputString out) {
        return out.toUtfGeneric((byte) 66, null);
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {
        UtfGeneric result = in.getUtfGeneric();
        // The record is still read so the input position moves past it, even though nothing is
        // kept.
        return result.totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        return out.writeValueNull();
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        in.readValueNull();
    }

    @Override
    public void cleanValue() {
    }

    @Override
    public boolean isNull() {
        return true;
    }

    public static byte getProfileType() {
        return (byte) 66;
    }
}
