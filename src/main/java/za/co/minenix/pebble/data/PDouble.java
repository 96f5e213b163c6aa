/*
 * Holds a double, with NaN as the unset marker, and converts it to and from an eight-byte stream
 * value, a UTF string and JSON, with Parse formatting it for display.
 */
package za.co.minenix.pebble.data;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MDouble;

public class PDouble extends PData<MDouble> {

    /**
     * NaN marks an unset value. Because NaN never equals itself, every check here uses
     * Double.isNaN.
     */
    double value = Double.NaN;

    public PDouble() {
        setType((byte) 100);
    }

    public PDouble(double value) {
        setType((byte) 100);
        this.value = value;
    }

    @Override
    public boolean isNull() {
        return Double.isNaN(value);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public static byte getProfileType() {
        return 100;
    }

    @Override
    public long toStreamType(PebbleOutputStream dos) throws Exception {
        dos.writeByte(100);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream dos) throws Exception {
        // NaN is written like any other double, so a null value stays null after a stream round
        // trip.
        dos.writeDouble(value);
        return 8;
    }

    @Override
    public long fromStreamData(PebbleInputStream dis) throws Exception {
        value = dis.readDouble();
        return 8;
    }

    @Override
    public void cleanValue() {

    }

    @Override
    public String toStringPrefix(String tab) {
        String loc = toPrint();
        if (loc.length() == 0) {
            loc = "NULL";
        }
        return loc + " (PDouble)";
    }

    @Override
    public String toPrint() {
        String place = "";
        if (!Double.isNaN(value)) {
            place = Parse.formatDecimal(value);
        }
        return place;
    }

    @Override
    public long toUtf(PebbleOutputString pDos) {
        // An unset value is sent as null text; otherwise Double.toString is used, so 0.1 becomes
        // "0.1".
        return pDos.toUtfGeneric((byte) 100, Double.isNaN(value) ? null : value + "");
    }

    @Override
    public long fromUtfData(PebbleInputString pDis) throws Exception {
        UtfGeneric data = pDis.getUtfGeneric();
        long total = data.totalLength;
        // An empty value string restores NaN; any other text must parse as a double.
        if (data.value.length() > 0) {
            value = Double.parseDouble(data.value);
        } else {
            value = Double.NaN;
        }
        return total;
    }

    @Override
    public long toJsonData(PebbleOutputJson json) throws Exception {
        // The value, including NaN, is handed straight to the JSON writer.
        return json.writeValueDouble(value);
    }

    @Override
    public void fromJsonData(PebbleInputJson json) throws Exception {
        value = json.readValueDouble();
    }

}
