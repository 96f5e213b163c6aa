/*
 * Reads Pebble binary data as a DataInputStream that also carries an AES key, which
 * copySettingsFrom shares between streams.
 */
package za.co.minenix.pebble;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class PebbleInputStream extends DataInputStream {

    private Key securityKey;
                            
    public PebbleInputStream(InputStream in) {
        super(in);
    }
    
    public void copySettingsFrom(PebbleInputStream in){
        this.securityKey = in.securityKey;
    }

    /**
     * One signed byte is the length itself; the marker -128 means an 8-byte long follows, matching
     * PebbleOutputStream.writeDynamicLength, so 5 takes one byte and 300 takes nine.
     */
    public long readDynamicLength() throws IOException {
        long dynamicLength;
        int l = this.readByte();
        if (l == -128) {
            dynamicLength = this.readLong();
        } else {
            dynamicLength = l;
        }
        return dynamicLength;
    }

    public void setSecurityKey(byte[] key) {
        securityKey = new SecretKeySpec(key, "AES");
    }
    
    public void setSecurityKey(SecretKeySpec key){
        securityKey = key;
    }
    
    Key getSecurityKey(){
        return securityKey;
    }

}
