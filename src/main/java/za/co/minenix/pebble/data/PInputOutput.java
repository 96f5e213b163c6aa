/*
 * Holds a pin-like state made of a type (output, input or serial) and a level (low or high). It
 * converts the pair to and from a two-byte stream, a UTF record and a JSON string. A level of
 * Byte.MIN_VALUE means null, and the type then carries no meaning. The text forms are built from
 * toPrint's "<type> : <level>" wording, and fromJsonData parses that same wording back. Two cases
 * do not come back as they went out: an unknown type code, and a null level, because toPrint
 * returns an empty string for it.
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
import za.co.minenix.pebble.meta.MInputOutput;

public class PInputOutput extends PData<MInputOutput> {

    // output level values.
    public static final byte LEVEL_LOW = 0;
    public static final byte LEVEL_HIGH = 1;

    // Input / Output type.
    public static final byte TYPE_OUTPUT = 0x00;
    public static final byte TYPE_INPUT = 0x01;
    public static final byte TYPE_SERIAL = 0x05;

    // input-output level value.
    byte level;

    // Input / Output
    byte type;

    // set the value to null by default.
    public PInputOutput() {
        type = TYPE_OUTPUT;
        // Byte.MIN_VALUE is the null marker; the type still defaults to output.
        level = Byte.MIN_VALUE;
        setType((byte) 106);
    }

    public PInputOutput(byte lvl) {
        type = TYPE_OUTPUT;
        level = lvl;
        setType((byte) 106);
    }

    public PInputOutput(byte lvl, byte t) {
        type = t;
        level = lvl;
        setType((byte) 106);
    }

    @Override
    public boolean isNull() {
        return level == Byte.MIN_VALUE;
    }

    public byte getValue() {
        return level;
    }

    public void setValue(byte value) {
        level = value;
    }

    public void setInputOutputType(byte t) {
        type = t;
    }

    public byte getInputOutputType() {
        return type;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        out.writeByte(106);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {
        // The type byte goes before the level byte, and fromStreamData reads them in the same
        // order.
        out.writeByte(type);
        out.writeByte(level);
        return 2;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {
        type = in.readByte();
        level = in.readByte();
        return 2;
    }

    @Override
    public String toStringPrefix(String prefix) {
        String p = toPrint();
        return (p.length() == 0 ? "NULL" : p) + " (PInputOutput)";
    }

    @Override
    public String toPrint() {
        String ret = "";
        // A null level prints as an empty string, and toStringPrefix turns that into "NULL".
        if (level != Byte.MIN_VALUE) {
            if (type == TYPE_OUTPUT) {
                ret += "Output";
            } else if (type == TYPE_INPUT) {
                ret += "Input";
            } else if (type == TYPE_SERIAL) {
                ret += "Serial";
            } else {
                ret += "null";
            }
            // Only LEVEL_LOW prints as Low; any other level, such as 5, prints as High.
            ret += " : " + (level == LEVEL_LOW ? "Low" : "High");
        }
        return ret;
    }

    @Override
    public long toUtf(PebbleOutputString out) {
        // level, type
        return out.toUtfGeneric((byte) 106,
                (level != Byte.MIN_VALUE ? level + "" : null),
                (type != TYPE_OUTPUT ? new String[]{type + ""} : null));
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {

        UtfGeneric result = in.getUtfGeneric();
        long totalLength = result.totalLength;

        if (result.value.length() > 0) {
            // Level and type are parsed as signed decimal bytes, so "-1" is accepted and anything
            // outside -128..127 throws.
            level = Byte.parseByte(result.value);
        } else {
            level = Byte.MIN_VALUE;
        }

        if (result.args != null && result.args.length > 0) {
            type = Byte.parseByte(result.args[0]);
        }

        return totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        // Sends the human-readable pair, for example "Input : Low", not the numeric codes.
        return out.writeValueString(toPrint());
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        String data = in.readValueString();

        if (data == null)
            return;

        // These defaults apply when the text has no " : " separator. An empty string, which is
        // what a null level writes, therefore reads back as Output : Low.
        byte tType = TYPE_OUTPUT;
        byte tLevel = LEVEL_LOW;

        // format: "<type> : <level>"
        String[] vals = data.split(" : ");

        if (vals.length > 1) {
            if (vals[0].equalsIgnoreCase("input")) {
                tType = TYPE_INPUT;
            } else if (vals[0].equalsIgnoreCase("output")) {
                tType = TYPE_OUTPUT;
            }else if (vals[0].equalsIgnoreCase("serial")) {
                tType = TYPE_SERIAL;
            }
            // Any level word other than "low", case ignored, becomes high.
            tLevel = vals[1].equalsIgnoreCase("low") ? LEVEL_LOW : LEVEL_HIGH;
        }

        level = tLevel;
        type = tType;
    }

    @Override
    public void cleanValue() {
    }

    public static byte getProfileType() {
        return (byte) 106;
    }
}
