/*
 * Builds one pebble holding a value of each kind the sync uses, checks that it survives both text
 * forms, and checks that bad input fails. syncPebble and assertValues form a pair: each key set in
 * the first is read back in the second. Their count of ten keys ties them together, so a value
 * added to one must also be added to the other.
 */
package za.co.minenix.pebble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import za.co.minenix.pebble.data.PGeoCoordinates;
import za.co.minenix.pebble.data.PGeoOrientation;

/**
 * A sync-style pebble (GZip and CRC on its struct, as HttpPostApp sends it) through the Base64
 * and UTF text forms and back, and text that is not a pebble refused.
 */
public class PebbleFormsTest {

    private static Pebble syncPebble() {
        Pebble p = new Pebble();
        p.setString("fitter: a;b \u00fc", "name");
        // An empty string must come back empty, not null.
        p.setString("", "empty");
        p.setHash("abc123def", "hash");
        p.setToken("tok-xyz", "auth_token");
        p.setDateTime(1727430000000L, "server_time");
        p.setNumber(42, "sync_counter");
        p.setBoolean(true, "sync_stock");
        p.setNull("nothing");
        p.setValue(new PGeoCoordinates(), "no_position");
        p.setValue(new PGeoOrientation(), "no_heading");
        // GZip and the CRC check are switched on after the values are set, on the struct that
        // holds them.
        p.getValueStruct().enableGZip();
        p.getValueStruct().enableCrcCheck();
        return p;
    }

    private static void assertValues(Pebble q) {
        assertEquals("fitter: a;b \u00fc", q.getString("name"));
        assertEquals("", q.getString("empty"));
        assertEquals("abc123def", q.getHash("hash"));
        assertEquals("tok-xyz", q.getToken("auth_token"));
        assertEquals(1727430000000L, q.getDateTime("server_time"));
        assertEquals(42, q.getNumber("sync_counter"));
        assertTrue(q.getBoolean("sync_stock"));
        // A value stored with setNull reads back as a null pebble.
        assertTrue(q.getPebble("nothing").isNull());
        assertTrue(q.getValue("no_position").isNull());
        assertTrue(q.getValue("no_heading").isNull());
        // Ten keys, one for each setter call in syncPebble, so the round trip neither loses nor
        // adds a key.
        assertEquals(10, q.getKeys().length);
    }

    @Test
    public void base64RoundTrip() throws Exception {
        String b64 = syncPebble().toBase64();
        Pebble q = new Pebble();
        // The trailing line break must be ignored by the decoder.
        q.fromBase64(b64 + "\r\n");
        assertValues(q);
        // Encoding the decoded pebble again gives the same text, so the line break did not get
        // into the data.
        assertEquals(b64, q.toBase64());
    }

    @Test
    public void utfRoundTrip() throws Exception {
        String utf = syncPebble().toUtfString();
        Pebble q = new Pebble();
        q.fromUtf(new PebbleInputString(utf));
        assertValues(q);
        // The UTF form is stable too: decoding and encoding again gives back the same text.
        assertEquals(utf, q.toUtfString());
    }

    @Test
    public void notAPebbleIsRefused() throws Exception {
        String utf = syncPebble().toUtfString();
        // Text outside the Base64 alphabet fails to decode.
        assertThrows(Exception.class, () -> new Pebble().fromBase64("not*base64!"));
        // A UTF form cut short by three characters must throw instead of yielding a partial
        // pebble.
        assertThrows(Exception.class, () -> new Pebble().fromUtf(new PebbleInputString(utf.substring(0, utf.length() - 3))));
        // A short text that is not a pebble's UTF form is refused as well.
        assertThrows(Exception.class, () -> new Pebble().fromUtf(new PebbleInputString("s-1:u9")));
    }
}
