/*
 * Writes Pebble binary data as a DataOutputStream that also keeps the raw stream it wraps, an
 * include-meta flag and an AES key, the last two copied between streams by copySettingsFrom.
 */
package za.co.minenix.pebble;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class PebbleOutputStream extends DataOutputStream {

    public OutputStream wrappedStream;
    private boolean includeMeta = true;
    Key securityKey;

    public PebbleOutputStream(OutputStream out) {
        super(out);
        wrappedStream = out;
    }

    public boolean isIncludeMeta() {
        return includeMeta;
    }

    public void setIncludeMeta(boolean includeMeta) {
        this.includeMeta = includeMeta;
    }

    public void copySettingsFrom(PebbleOutputStream from) {
        this.includeMeta = from.includeMeta;
        this.securityKey = from.securityKey;
    }

    public long writeDynamicLength(long l) throws IOException {
        return writeDynamicLength(l, this);
    }

    /**
     * Lengths up to 127 take one byte; larger ones take the marker -128 and then an 8-byte long,
     * and the return is the byte count, so 300 gives 9. A negative length keeps only its low 8
     * bits.
     */
    public static long writeDynamicLength(long l, DataOutputStream out) throws IOException {
        long writeLength;

        if (l > 127) {
            out.writeByte(-128);
            out.writeLong(l);
            writeLength = 9;
        } else {
            out.writeByte((int) l);
            writeLength = 1;
        }

        return writeLength;
    }

    public void setSecurityKey(byte[] key) {
        securityKey = new SecretKeySpec(key, "AES");
    }

    public void setSecurityKey(SecretKeySpec key) {
        securityKey = key;
    }

    Key getSecurityKey() {
        return securityKey;
    }

}
