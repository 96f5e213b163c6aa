/*
 * Holds a float level together with an optional minimum and maximum. It converts the three values
 * to a 12-byte stream (type byte 74 first), a UTF record whose min and max travel as arguments,
 * and a JSON string "value, min, max". NaN marks a missing value, and isNull only looks at the
 * main value, so a level can be non-null while its range is unset. The stream writers and readers
 * use min, max, value order, while both text forms put the value first.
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
import za.co.minenix.pebble.meta.MLevel;

public class PLevel extends PData<MLevel> {

    // value and range.
    float value;
    float valueMin;
    float valueMax;

    // set the value to null by default.
    public PLevel() {
        // NaN is the null marker for all three fields, tested with Float.isNaN because NaN never
        // equals itself.
        value = Float.NaN;
        valueMin = Float.NaN;
        valueMax = Float.NaN;
        setType((byte) 74);
    }

    public PLevel(float value, float min, float max) {
        this.value = Float.NaN;
        valueMin = Float.NaN;
        valueMax = Float.NaN;
        // The fields are first set to NaN and then overwritten together by the three-argument
        // setter.
        setValue(value, min, max);
        setType((byte) 74);
    }

    public PLevel(float value) {
        valueMin = Float.NaN;
        valueMax = Float.NaN;
        this.value = value;
        setType((byte) 74);
    }

    @Override
    public boolean isNull() {
        return Float.isNaN(value);
    }

    public float getValue() {
        return value;
    }

    public float getValueMin() {
        return valueMin;
    }

    public float getValueMax() {
        return valueMax;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setValue(float value, float min, float max) {
        this.value = value;
        this.valueMin = min;
        this.valueMax = max;
    }

    public void setValueMin(float value) {
        valueMin = value;
    }

    public void setValueMax(float value) {
        valueMax = value;
    }

    @Override
    public long toStreamType(PebbleOutputStream out) throws Exception {
        out.writeByte(74);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream out) throws Exception {

        // Wire order is min, max, value, always 12 bytes; fromStreamData must read in exactly this
        // order.
        out.writeFloat(valueMin);
        out.writeFloat(valueMax);
        out.writeFloat(value);

        return 12;
    }

    @Override
    public long fromStreamData(PebbleInputStream in) throws Exception {

        valueMin = in.readFloat();
        valueMax = in.readFloat();
        value = in.readFloat();

        return 12;
    }

    @Override
    public String toStringPrefix(String prefix) {
        String p = "";
        if (!Float.isNaN(value)) {
            // For example, value 5, min 0 and max 10 prints "5.0 [0.0  -  10.0] (PLevel)".
            p += value + " [" + valueMin + "  -  " + valueMax + "] ";
        } else {
            p += "NULL ";
        }
        return p + "(PLevel)";
    }

    @Override
    public String toPrint() {
        String p = "";
        if (!Float.isNaN(value)) {
            p += value + "";
        }
        return p;
    }

    @Override
    public long toUtf(PebbleOutputString out) {
        // The value is the main text field and min and max follow as two arguments, each null when
        // NaN.
        return out.toUtfGeneric((byte) 74,
                (!Float.isNaN(value) ? value + "" : null),
                (!Float.isNaN(valueMin) ? valueMin + "" : null),
                (!Float.isNaN(valueMax) ? valueMax + "" : null));
    }

    @Override
    public long fromUtfData(PebbleInputString in) throws Exception {

        // value
        UtfGeneric result = in.getUtfGeneric();
        long totalLength = result.totalLength;

        if (result.value.length() > 0) {
            value = Float.parseFloat(result.value);
        } else {
            value = Float.NaN;
        }

        // The second argument is read without checking its length, so a record holding only a min
        // throws ArrayIndexOutOfBoundsException. When there are no arguments at all, min and max
        // keep their previous values.
        if (result.args != null && result.args.length > 0) {
            // min
            if (result.args[0].length() > 0) {
                valueMin = Float.parseFloat(result.args[0]);
            } else {
                valueMin = Float.NaN;
            }

            // max
            if (result.args[1].length() > 0) {
                valueMax = Float.parseFloat(result.args[1]);
            } else {
                valueMax = Float.NaN;
            }
        }

        return totalLength;
    }

    @Override
    public long toJsonData(PebbleOutputJson out) throws Exception {
        // NaN fields are written as the text "NaN", which Float.valueOf parses back. So "NaN, NaN,
        // NaN" round-trips to a null level.
        return out.writeValueString(value + ", " + valueMin + ", " + valueMax);
    }

    @Override
    public void fromJsonData(PebbleInputJson in) throws Exception {
        String data = in.readValueString();

        if (data == null)
            return;

        // values
        Float val = 0f;
        Float min = 0f;
        Float max = 0f;

        // format: "value, min, max"
        if (!data.isEmpty() && data.contains(", ")) {
            String[] vals = data.split(", ");

            // A parse failure stops the assignments where it happens. For "5.0, x, 9" val becomes
            // 5 while min and max stay 0, and the exception is dropped.
            try {
                val = Float.valueOf(vals[0]);
                min = Float.valueOf(vals[1]);
                max = Float.valueOf(vals[2]);
            } catch (Exception ex) {
            }
        }

        value = val;
        valueMax = max;
        valueMin = min;
    }

    @Override
    public void cleanValue() {
    }

    public static byte getProfileType() {
        return (byte) 74;
    }
}
