/*
 * Encrypts and decrypts byte arrays with AES through the JCE, taking the key as raw bytes, as a
 * Key, or from the security key of a Pebble stream. Each call builds its own Cipher, so calls
 * share no state.
 */
package za.co.minenix.pebble;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PebbleCipher {
    public static final String ALGORITHM = "AES";
    /**
     * Raw key bytes become an AES key; init rejects lengths other than 16, 24 or 32.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Key secretKey = new SecretKeySpec(key, ALGORITHM);
        return encrypt(data, secretKey);
    }
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception{
        Key secretKey = new SecretKeySpec(key, ALGORITHM);
        return decrypt(data, secretKey);
    }
    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        // Plain "AES" leaves the mode and padding to the provider default, so both sides must use
        // the same provider.
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encVal = c.doFinal(data);
        return encVal;
    }
    public static byte[] decrypt(byte[] data, Key key) throws Exception {
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decordedValue = c.doFinal(data);
        return decordedValue;
    }
    /**
     * Only length bytes from offset are encrypted; the stream supplies just the key.
     */
    public static byte[] encrypt(byte[] buf, PebbleOutputStream data, int offset, int length) throws Exception {
        Cipher c = Cipher.getInstance(ALGORITHM);

        Key key = data.getSecurityKey();
        if(key == null) {
            throw new Exception("No security key found on pebble stream. Cannot encrypt");
        }

        c.init(Cipher.ENCRYPT_MODE, key);

        byte[] encVal = c.doFinal(buf, offset, length);
        return encVal;
    }
    public static byte[] decrypt(byte[] data, PebbleInputStream in) throws Exception {
        Key key = in.getSecurityKey();
        if(key == null) {
            throw new Exception("No security key found on pebble stream. Cannot decrypt");
        }
        return decrypt(data, key);
    }
}
