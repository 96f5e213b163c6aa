/*
 * Holds a calendar day as an int count of days from the epoch, with Integer.MIN_VALUE as the unset
 * marker. It converts that day to and from a four-byte stream value, a UTF string of the day
 * number, JSON text and human-readable text. Millisecond inputs are rounded to a day number. A day
 * number is turned back into the midday instant of that day before Parse formats it, so that
 * getValueLong and setValue(long) round-trip to the same day.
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
import za.co.minenix.pebble.meta.MDate;

/**
 * A date stored as the number of days since January 1, 1970.
 */
public class PDate extends PData<MDate> {

    /**
     * Integer.MIN_VALUE is the unset marker that isNull, toPrint, toUtf and toJsonData test.
     */
    int value = Integer.MIN_VALUE;

    public PDate() {
        setType((byte) 72);
    }

    /**
     * An int is stored directly as a day number, while the long overload treats its argument as
     * milliseconds and rounds it.
     */
    public PDate(int value) {
        setType((byte) 72);
        setValue(value);
    }

    public PDate(long value) {
        setType((byte) 72);
        setValue(value);
    }

    public PDate(String value) {
        setType((byte) 72);
        setValue(value);
    }

    @Override
    public boolean isNull() {
        return value == Integer.MIN_VALUE;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return milliseconds since the epoch at midday of the stored day
     */
    public long getValueLong() {
        // Day d becomes d times 86400000 plus half a day. For example, day 1 gives 129600000.
        // Feeding that to setValue(long) adds 43199999 and floor-divides by 86400000, which gives
        // 1 again.
        return ((long) getValue()) * 86400000L + 43200000L;
    }

    public static byte getProfileType() {
        return 72;
    }

    public String getValueString() {
        return Parse.formatDate(getValueLong());
    }

    public String getValueStringHuman() {
        return Parse.formatDateHuman(getValueLong());
    }

    /**
     * There is no range check here, and passing Integer.MIN_VALUE makes the date null.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * @param value milliseconds since January 1, 1970, 0:00:00 UTC; rounded to
     *              the nearest day
     */
    public void setValue(long value) {
        // Adding just under half a day before a floor division rounds to the nearest day, with
        // midday rounding down to its own day. For example, 86400000 gives
        // floorDiv(86400000 + 43200000 - 1, 86400000) = 1.
        this.value = (int) Math.floorDiv(value + 43200000L - 1L, 86400000L);
    }

    public void setValue(String value) {
        this.setValue(Parse.parseDate(value));
    }

    @Override
    public long toStreamType(PebbleOutputStream dos) throws Exception {
        dos.writeByte(72);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream dos) throws Exception {
        // The marker is written like any other day, so a null date stays null after a stream round
        // trip.
        dos.writeInt(value);
        return 4;
    }

    @Override
    public long fromStreamData(PebbleInputStream dis) throws Exception {
        value = dis.readInt();
        return 4;
    }

    @Override
    public String toStringPrefix(String tab) {
        String loc = toPrint();
        if (loc.length() == 0) {
            loc = "NULL";
        }
        return loc + " (PDate)";
    }

    @Override
    public String toPrint() {
        String place = "";
        if (value != Integer.MIN_VALUE) {
            place = this.getValueStringHuman();
        }
        return place;
    }

    @Override
    public long toUtf(PebbleOutputString pDos) {
        String val = null;
        if (value != Integer.MIN_VALUE) {
            // The day number is written as decimal text; for example, day 19000 becomes "19000".
            val = value + "";
        }
        return pDos.toUtfGeneric((byte) 72, val);
    }

    @Override
    public long fromUtfData(PebbleInputString pDis) throws Exception {
        UtfGeneric data = pDis.getUtfGeneric();
        long total = data.totalLength;
        // An empty value string restores the unset marker; any other text must parse as an int.
        if (data.value.length() > 0) {
            value = Integer.parseInt(data.value);
        } else {
            value = Integer.MIN_VALUE;
        }
        return total;
    }

    @Override
    public long toJsonData(PebbleOutputJson json) throws Exception {
        if (isNull()) {
            return json.writeValueNull();
        }
        // The formatting is left to Parse, applied to the midday instant from getValueLong.
        return json.writeValueString(getValueString());
    }

    @Override
    public void fromJsonData(PebbleInputJson json) throws Exception {
        String sVal = json.readValueString();
        // A JSON null, as toJsonData writes for a null date, restores the null marker.
        if (sVal == null || sVal.isEmpty() || sVal.equals("null")) {
            value = Integer.MIN_VALUE;
        } else {
            setValue(sVal);
        }
    }

    @Override
    public void cleanValue() {
    }

}
