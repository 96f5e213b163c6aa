/*
 * Holds an instant as milliseconds since the epoch, with Long.MIN_VALUE as the unset marker. It
 * converts that instant to and from an eight-byte stream value, a UTF string of the millisecond
 * count, and JSON text. The stream and UTF forms keep every millisecond. JSON uses a minute-level
 * pattern in the JVM default time zone, so seconds and milliseconds do not survive a JSON round
 * trip. Display text and plain-text parsing go through Parse.
 */
package za.co.minenix.pebble.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MDateTime;

/**
 * A date and time stored as milliseconds since the epoch.
 */
public class PDateTime extends PData<MDateTime> {
    /**
     * Long.MIN_VALUE is the unset marker that isNull, toPrint, toUtf and toJsonData test.
     */
    long value = Long.MIN_VALUE;

    public PDateTime() {
        setType((byte) 68);
    }

    public PDateTime(long value) {
        setType((byte) 68);
        setValue(value);
    }

    public PDateTime(String value) {
        setType((byte) 68);
        setValue(value);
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

    public void setValue(String value) {
        this.value = Parse.parseDateTime(value);
    }

    public static byte getProfileType() {
        return 68;
    }

    @Override
    public long toStreamType(PebbleOutputStream dos) throws Exception {
        dos.writeByte(68);
        return 1;
    }

    @Override
    public long toStreamData(PebbleOutputStream dos) throws Exception {
        // The marker is written as-is, so a null value stays null after a stream round trip.
        dos.writeLong(value);
        return 8;
    }

    @Override
    public long fromStreamData(PebbleInputStream dis) throws Exception {
        value = dis.readLong();
        return 8;
    }

    @Override
    public String toStringPrefix(String tab) {
        String loc = toPrint();
        if (loc.length() == 0) {
            loc = "NULL";
        }
        return loc + " (PDateTime)";
    }

    public String getValueString() {
        return Parse.formatDateTime(value);
    }

    public String getValueStringHuman() {
        return Parse.formatDateTimeHuman(value);
    }

    @Override
    public String toPrint() {
        String place = "";
        if (value != Long.MIN_VALUE) {
            place = this.getValueStringHuman();
        }
        return place;
    }

    @Override
    public long toUtf(PebbleOutputString pDos) {
        String pVal = null;
        if (value != Long.MIN_VALUE) {
            // The raw millisecond count is written as decimal text; for example, 1500 becomes
            // "1500".
            pVal = value + "";
        }
        return pDos.toUtfGeneric((byte) 68, pVal);
    }

    @Override
    public long fromUtfData(PebbleInputString pDis) throws Exception {
        UtfGeneric data = pDis.getUtfGeneric();
        long total = data.totalLength;
        // An empty value string restores the unset marker; any other text must parse as a long.
        if (data.value.length() > 0) {
            value = Long.parseLong(data.value);
        } else {
            value = Long.MIN_VALUE;
        }
        return total;
    }

    @Override
    public long toJsonData(PebbleOutputJson json) throws Exception {
        if (isNull()) {
            return json.writeValueNull();
        }
        // A new SimpleDateFormat is made on each call, so no formatter state is shared between
        // threads. It formats in the default time zone to minute precision.
        return json.writeValueString(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date(value)));
    }

    @Override
    public void fromJsonData(PebbleInputJson json) throws Exception {
        String sVal = json.readValueString();
        // A JSON null, as toJsonData writes for a null date time, restores the null marker.
        if (sVal == null || sVal.isEmpty() || sVal.equals("null")) {
            value = Long.MIN_VALUE;
            return;
        }
        // The same pattern and default time zone as toJsonData are used here, so a value written
        // there parses back to the start of that minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        try {
            value = sdf.parse(sVal).getTime();
        } catch (Exception e) {
            // unparseable input leaves the value unchanged
        }
    }

    @Override
    public void cleanValue() {
    }

}
