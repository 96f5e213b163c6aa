package za.co.minenix.pebble;

/**
 * Standard RFC 4648 Base64 (A-Z a-z 0-9 + /, '=' padding, no line breaks), the text form of a
 * pebble's bytes.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * A null array gives "".
     */
    public static String encode(byte[] data) {
        return data == null ? "" : java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * The exact inverse of encode. Surrounding whitespace is ignored; anything else that is not
     * Base64 throws.
     */
    public static byte[] decode(String s) throws Exception {
        return java.util.Base64.getDecoder().decode(s.trim());
    }
}
